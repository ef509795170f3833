/*
 * Checks StatFragment's pager over the same four readings the other stats tests use, written here
 * with raw SQL into the exercises table. The fragment fills a freshly set-up MainActivity's
 * content view; the test then reads the label spinner and the week pages, and after the 28-day
 * button the month pages. StatsFragment2.period is a static, so weekAgain sets it back to 7 after
 * the test.
 */
package com.galravan.heartrate.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.galravan.heartrate.MainActivity;
import com.galravan.heartrate.R;
import com.galravan.heartrate.StatsFragment2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatFragmentTest {

    @After
    public void weekAgain() {
        StatsFragment2.period = 7;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void weekAndMonthPagesWithTheNewestShown() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        long now = System.currentTimeMillis();
        // Each row holds the bpm in reps and epoch milliseconds in time, bound from the array in
        // order.
        MainActivity.database.getWritableDatabase().execSQL(
                "INSERT INTO exercises (name, reps, time) VALUES ('rest', 60, ?), ('run', 100, ?), ('rest', 80, ?), ('run', 150, ?)",
                new Object[]{now - 60_000, now - 30_000, now, now - 40L * 86_400_000});
        StatFragment fragment = new StatFragment();
        // commitNow attaches the fragment at once, so its view exists for the lines that follow.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        Spinner labels = fragment.requireView().findViewById(R.id.planets_spinner);
        assertEquals("ALL LABELS", labels.getItemAtPosition(0));
        ViewPager2 pager = fragment.requireView().findViewById(R.id.pager);
        int weeks = pager.getAdapter().getItemCount();
        assertTrue("weeks " + weeks, weeks == 6 || weeks == 7);
        // The pager opens on its last page, the newest week.
        assertEquals(weeks - 1, pager.getCurrentItem());
        View newest = fragment.getChildFragmentManager().findFragmentByTag("f" + (weeks - 1)).requireView();
        assertEquals("60", text(newest, R.id.text_min));
        assertEquals("80", text(newest, R.id.text_avg));
        assertEquals("100", text(newest, R.id.text_max));

        fragment.requireView().findViewById(R.id.btn_28).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int months = pager.getAdapter().getItemCount();
        assertTrue("months " + months, months == 2 || months == 3);
        // an older page the user swipes to stays shown through later layout passes
        pager.setCurrentItem(0, false);
        // Forces the layout pass and runs it on the looper before the position is read back.
        pager.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
    }
}
