/*
 * Checks the stats screens against four readings stored before each test, three within the last
 * minute and one 40 days old. StatsFragment2 pages by week or month, and its pageCount and period,
 * like StatsFragment's dayRange and plot, are statics that the tests read directly; weekAgain
 * restores them, with the default time zone, after each test. The daily-average test queries the
 * database straight, and the two StatsFragment tests either run its background work at once or
 * wait for it.
 */
package com.galravan.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.androidplot.xy.XYSeries;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class StatsScreensTest {
    private MainActivity activity;
    /**
     * Saved so a test that moves the default time zone can be undone afterwards.
     */
    private final TimeZone zone = TimeZone.getDefault();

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
        // 40L keeps the product a long: 40 × 86 400 000 = 3 456 000 000, which overflows an int.
        Hosts.record(150, "run", now - 40L * 86_400_000); // outside the last 28 days
    }

    @After
    public void weekAgain() {
        TimeZone.setDefault(zone);
        StatsFragment2.period = 7;
        StatsFragment.dayRange = 7;
    }

    @Test
    public void weekPageShowsMinAvgMaxOfItsDays() {
        StatsFragment2 fragment = Hosts.show(activity, new StatsFragment2());
        int pages = StatsFragment2.pageCount;
        // Forty days reach back over six or seven calendar weeks, depending on today's weekday.
        assertTrue(pages == 6 || pages == 7); // weeks from 40 days back to this one
        // ViewPager2's fragment adapter tags each page fragment "f" plus its item id, here the
        // position, so the last tag is the newest week.
        Fragment newest = fragment.getChildFragmentManager().findFragmentByTag("f" + (pages - 1));
        View page = newest.requireView();
        // The 150 reading lies on an older page: min 60, avg (60 + 100 + 80) / 3 = 80, max 100.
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

        // an older page the user swipes to stays shown through later layout passes
        ViewPager2 pager = fragment.requireView().findViewById(R.id.pager);
        // Jumps to the oldest page without scrolling, then forces a layout pass and runs it before
        // reading the position back.
        pager.setCurrentItem(0, false);
        pager.requestLayout();
        Hosts.idle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void monthPagesAreCalendarMonthsWestOfUtc() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:00"));
        Calendar first = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Back 48 months and then to the 1st of that month, keeping today's time of day.
        first.add(Calendar.MONTH, -48);
        first.set(Calendar.DATE, 1);
        Hosts.record(90, "rest", first.getTimeInMillis());
        StatsFragment2.period = 28;
        StatsFragment2 fragment = Hosts.show(activity, new StatsFragment2());
        assertEquals(49, StatsFragment2.pageCount); // that month, the 47 between and this one
        StatsFragment2.ChartPageFragment newest = (StatsFragment2.ChartPageFragment)
                fragment.getChildFragmentManager().findFragmentByTag("f48");
        Calendar start = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // startDay counts days since the epoch, so times 86 400 000 gives the page's first
        // millisecond; in UTC that must fall on the 1st, even with the default zone five hours
        // west.
        start.setTimeInMillis(newest.startDay * 86_400_000L);
        assertEquals(1, start.get(Calendar.DATE));
    }

    @Test
    public void dailyAveragesTakeEachDayWhole() {
        // The swim label keeps the four records stored before each test out of this average.
        Hosts.record(70, "swim", 1_700_000_000_000L); // 22:13 UTC
        Hosts.record(90, "swim", 1_700_003_600_000L); // 23:13 UTC, the same day
        List<HeartRateRecord> days = MainActivity.database.getDailyAverages("swim");
        assertEquals(1, days.size());
        assertEquals(80, days.get(0).getBpm());
        // 1 700 000 000 000 / 86 400 000 = 19 675 whole days, so the expected stamp is 1 699 920
        // 000 000, that day's midnight in UTC.
        assertEquals(1_700_000_000_000L / 86_400_000 * 86_400_000, days.get(0).getTimestamp());
    }

    @Test
    public void switchingTo28DaysWhileAWeekIsDrawnKeepsTheScreen() {
        // From here the background half of each AsyncTask runs on the calling thread as soon as it
        // is submitted.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // background work done at once
        StatsFragment fragment = Hosts.show(activity, new StatsFragment());
        fragment.requireView().findViewById(R.id.btn_7).performClick();
        fragment.requireView().findViewById(R.id.btn_28).performClick(); // before the week is drawn
        Hosts.idle();
        // 28 points, one per day, show that the later 28-day request is what the plot ends up
        // holding.
        assertEquals(28, ((XYSeries) StatsFragment.plot.getRegistry().getSeriesList().get(0)).size());
    }

    @Test
    public void sevenDayViewShowsMinAvgMaxOfTheLastWeek() throws Exception {
        StatsFragment fragment = Hosts.show(activity, new StatsFragment());
        View root = fragment.requireView();
        // Polls at most 100 times, 20 ms apart, about 2 s in all, stopping as soon as the average
        // is filled in.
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
