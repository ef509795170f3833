package com.galravan.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatsScreensTest {
    private MainActivity activity;

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Before
    public void records() {
        activity = Hosts.activity();
        long now = System.currentTimeMillis();
        Hosts.record(60, "rest", now - 60_000);
        Hosts.record(100, "run", now - 30_000);
        Hosts.record(80, "rest", now);
        Hosts.record(150, "run", now - 40L * 86_400_000); // outside the last 28 days
    }

    @After
    public void weekAgain() {
        StatsFragment2.period = 7;
        StatsFragment.dayRange = 7;
    }

    @Test
    public void weekPageShowsMinAvgMaxOfItsDays() {
        StatsFragment2 fragment = Hosts.show(activity, new StatsFragment2());
        int pages = StatsFragment2.pageCount;
        assertTrue(pages == 6 || pages == 7); // weeks from 40 days back to this one
        Fragment newest = fragment.getChildFragmentManager().findFragmentByTag("f" + (pages - 1));
        View page = newest.requireView();
        assertEquals("60", text(page, R.id.text_min));
        assertEquals("80", text(page, R.id.text_avg));
        assertEquals("100", text(page, R.id.text_max));

        fragment.requireView().findViewById(R.id.btn_28).performClick();
        Hosts.idle();
        // month pages: the 40-day-old record lies one or two months back
        int months = StatsFragment2.pageCount;
        assertTrue(months == 2 || months == 3);
        page = fragment.getChildFragmentManager().findFragmentByTag("f" + (months - 1)).requireView();
        assertEquals("80", text(page, R.id.text_avg));
    }

    @Test
    public void sevenDayViewShowsMinAvgMaxOfTheLastWeek() throws Exception {
        StatsFragment fragment = Hosts.show(activity, new StatsFragment());
        View root = fragment.requireView();
        for (int i = 0; i < 100 && text(root, R.id.text_avg).isEmpty(); i++) {
            Thread.sleep(20); // the summary is worked out on a background task
            Hosts.idle();
        }
        assertEquals("60", text(root, R.id.text_min));
        assertEquals("80", text(root, R.id.text_avg));
        assertEquals("100", text(root, R.id.text_max));
        // the axis starts below today's average (80), not below the empty days
        StatsFragment.plot.calculateMinMaxVals();
        assertEquals(70, StatsFragment.plot.getBounds().getMinY().intValue());
    }
}
