/*
 * Shows heart-rate statistics as swipeable bar-chart pages, with one page per week when period is
 * 7 or per calendar month when it is 28, filtered by a label picked in a spinner. loadReadings
 * fetches per-day averages from MainActivity.database and pads them so today is included.
 * computeBounds turns the first and last timestamps into a UTC day range, a page count and a bpm
 * axis range, all held in static fields. setupPager then builds a StatsPagerAdapter whose
 * ChartPageFragment pages read those statics to plot one bar per day and fill average, min and max
 * texts. Button clicks and spinner picks change period or selectedLabel, then rerun loadReadings
 * and setupPager, so the statics are set before any page is created.
 */
package com.galravan.heartrate;

import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.androidplot.util.PixelUtils;
import com.androidplot.xy.BarFormatter;
import com.androidplot.xy.BarRenderer;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.PointLabelFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XYGraphWidget;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYRegionFormatter;
import com.androidplot.xy.XYSeriesFormatter;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class StatsFragment2 extends Fragment {
    /**
     * Page length read by every page and by computeBounds: 7 gives weekly pages, 28 gives
     * calendar-month pages, and plotBars treats any other value as one day per page.
     */
    public static int period = 7;
    /**
     * Lower bpm bound of the chart axis and also the bar height for days without a reading;
     * computeBounds rounds it to a multiple of ten below the lowest nonzero bpm.
     */
    static int rangeMin = 210;
    /**
     * Upper bpm bound of the chart axis, rounded by computeBounds to the next multiple of ten
     * above the highest bpm.
     */
    static int rangeMax ;
    /**
     * Daily averages for the selected label; computeBounds takes the first entry as the oldest day
     * and the last as the newest.
     */
    static List<HeartRateRecord> readings;
    public static String selectedLabel;
    /**
     * Number of pages reported by getItemCount, set by computeBounds.
     */
    static int pageCount;
    Button sevenDayButton,twentyEightDayButton;
    ViewPager2 pager;
    StatsPagerAdapter pagerAdapter;
    public static String allLabel ;
    public static int  screenWidth;
    /**
     * Day numbers counted from the epoch in UTC (milliseconds / 86400000); rangeStartDay is the
     * first day of page 0.
     */
    static long rangeStartDay;
    static long rangeEndDay;

    static int primaryBlackColor;
    static int secondaryColor;
    public static int secondaryWhiteColor;
    static int primaryWhiteColor;
    public static int secondaryTransparentColor;

    @Override
    public void onPause() {
        super.onPause();

    }

    public StatsFragment2() {

    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Creates chart pages on demand, one per position up to pageCount.
     */
    public static class StatsPagerAdapter extends FragmentStateAdapter {

        public StatsPagerAdapter(Fragment fragment){
            super(fragment);

        }
        @Override
        public int getItemCount() {
            return pageCount;
        }
        @Override
        public Fragment createFragment(int position){
            Fragment fragment = new ChartPageFragment();
            Bundle args = new Bundle();
            // Stored one-based; ChartPageFragment subtracts one to get its zero-based pageIndex.
            args.putInt(ChartPageFragment.ARG_OBJECT, position + 1);
            fragment.setArguments(args);
            return fragment;
        }

    }
    public static class ChartPageFragment extends Fragment{
        int pageIndex;
        /**
         * Static, so it is shared by all page instances; each onViewCreated reassigns it to the
         * plot of the page being created before configureChart and plotBars draw on it.
         */
        static XYPlot chart;
        static final String ARG_OBJECT = "object";
        long startDay, endDay;
        TextView avgText,minText,maxText,minDateText,maxDateText;
        public ChartPageFragment(){
        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            return inflater.inflate(R.layout.fragment_collection_object, container, false);
        }
        @Override
    public void onViewCreated(View view, Bundle savedInstanceState)  {
        Bundle args = getArguments();
        // Zero-based index of this page, used by plotBars to offset from rangeStartDay.
        pageIndex = (args.getInt(ARG_OBJECT)) - 1;

        chart = (XYPlot) view.findViewById(R.id.mySimpleXYPlot);

        avgText = view.findViewById(R.id.text_avg);
        maxText = view.findViewById(R.id.text_max);
        maxDateText =  view.findViewById(R.id.text_max_date);
        minText =  view.findViewById(R.id.text_min);
        minDateText =  view.findViewById(R.id.text_min_date);

        // plotBars must run before updateStats, because it sets startDay and endDay, which
        // updateStats filters by.
        configureChart();

        plotBars();

        updateStats();

    }

        /**
         * Calculates and sets the text vews of the average, min and max values of the
         * readings displayed on the chart
         */
        private void updateStats(){

            int total = 0;
            int count = 0;
            // Min starts at 210 and max at 0 so the first matching reading replaces both; readings
            // of 72 then 65 leave min 65 and max 72.
            int max = 0, min = 210;
            long maxDate = 0 ,minDate = 0;
            boolean matchLabel;
            // Reads raw records rather than the daily averages, so min and max are single
            // readings, each with its own timestamp.
            List<HeartRateRecord> allRecords = MainActivity.database.getAllRecords2();

            for (HeartRateRecord row : allRecords) {

                String label = row.getLabel();
                // A null label is treated as empty so label.equals below can be called safely.
                if(label==null){
                    label = "";
                }
                if(selectedLabel==null){
                    selectedLabel =allLabel;
                }
                // A record matches when its label equals the selection or when the "all" entry is
                // selected; the non-short-circuit | evaluates both sides.
                matchLabel = label.equals(selectedLabel)|selectedLabel.equals(allLabel);
                if (matchLabel) {
                    long rowTimestamp = row.getTimestamp();
                    // Integer division turns milliseconds into a UTC day number, compared
                    // inclusively with this page's startDay and endDay.
                    if ((rowTimestamp / 86400000 >= startDay) & (rowTimestamp / 86400000 <= endDay)) {
                        int rowBpm = row.getBpm();
                        total = total + rowBpm;
                        count++;
                        if (rowBpm < min) {
                            min = rowBpm;
                            minDate = rowTimestamp;
                        }
                        if (rowBpm > max) {
                            max = rowBpm;
                            maxDate = rowTimestamp;
                        }
                    }
                }
                // Runs after each record; once any record has matched, the fields are filled, and
                // if none matched by the end they are left blank.
                if (count >0) {
                    DecimalFormat decimalformat = (DecimalFormat) DecimalFormat.getInstance(Locale.getDefault());
                    // Integer division truncates, so readings totalling 215 over 3 records show
                    // 71.
                    avgText.setText(decimalformat.format(total / count));
                    minText.setText(decimalformat.format(min));
                    maxText.setText(decimalformat.format(max));

                    // A short date-and-time pattern in the default locale shows the hour of the
                    // min and max readings as well as the day.
                    SimpleDateFormat sf;
                    if(period == 7) {
                        DateFormat f = DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.SHORT);
                        sf = new SimpleDateFormat(((SimpleDateFormat) f).toLocalizedPattern(), Locale.getDefault());
                    }else{
                        DateFormat f = DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.SHORT);
                        sf = new SimpleDateFormat(((SimpleDateFormat) f).toLocalizedPattern(), Locale.getDefault());

                    }
                    minDateText.setText(sf.format(minDate));
                    maxDateText.setText(sf.format(maxDate));

                }else{
                    avgText.setText("");
                    minText.setText("");
                    maxText.setText("");
                    minDateText.setText("");
                    maxDateText.setText("");
                }
            }

        }
        /**
         * Assembles the array of averages for every day between startDay and endDay and sets the data
         * in the bar chart series to be displayed
         */
        private void plotBars() {

            // Weekly page i covers days rangeStartDay + 7i through + 7i + 6; pageIndex 2 gives
            // offsets 14 to 20.
            if (period == 7) {
                startDay = rangeStartDay + pageIndex * 7;
                endDay = rangeStartDay + ((pageIndex + 1) * 7) - 1;
            } else if (period == 28) {
                // Monthly pages start from rangeStartDay, which computeBounds sets to the first of
                // a month, add pageIndex months, and end on the day before the next month begins,
                // so a 30-day month gives endDay = startDay + 29.
                Calendar calStart = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                calStart.setTimeInMillis(rangeStartDay * 86400000);
                calStart.add(Calendar.MONTH,pageIndex);
                startDay = calStart.getTimeInMillis() / 86400000;
                calStart.add(Calendar.MONTH,1);
                calStart.add(Calendar.DATE,-1);
                endDay =calStart.getTimeInMillis() / 86400000 ;
            } else {
                startDay = rangeStartDay + pageIndex;
                endDay = rangeStartDay + pageIndex;
            }

            // Inclusive day count: 7 for a week, 28 to 31 for a month, 1 otherwise.
            int days = (int) (endDay - startDay) + 1;

            int[] data = new int[days];
            Number[] dateSeries = new Number[days];
            for (int i = 0; i < data.length; i++) {
                // X values are UTC midnights in milliseconds, which DayLabelFormat turns into date
                // labels.
                dateSeries[i] = ((startDay + i) * 86400000);
            }
            for (HeartRateRecord row : readings) {
                if ((row.getTimestamp() / 86400000 >= startDay) & (row.getTimestamp() / 86400000 <= endDay)){
                    // Each in-range reading lands at its day offset, so a reading on startDay + 3
                    // fills data[3]; a later reading for the same day overwrites an earlier one.
                    data[(int) (row.getTimestamp() / 86400000 - startDay)] = row.getBpm();
                }
            }

            chart.clear();
            chart.invalidate();
            // days without a reading are drawn at the bottom of the range
            for (int i = 0; i < data.length; i++) {
                if (data[i] == 0) {
                    data[i] = rangeMin;
                }
            }
            // rangeMax is 10 only when every stored bpm is below 10, for example when only
            // zero-bpm padding exists, since 0/10 + 1 = 1 gives 10; the axis then falls back to
            // 45–120 with all bars at the bottom.
            if (rangeMax == 10) {
                rangeMin = 45;
                rangeMax = 120;
                for (int i = 0; i < data.length; i++) {
                    data[i] = rangeMin;
                }
            }

            Number[] series1Numbers = new Number[days];

            for (int i = 0; i < days; i++) {
                series1Numbers[i] = (data[i]);
            }

            // Fixed boundaries keep the axis from rescaling to the bar data, so placeholder bars
            // at rangeMin sit on the bottom edge.
            chart.setRangeBoundaries(rangeMin,rangeMax, BoundaryMode.FIXED);
            SimpleXYSeries series1 = new SimpleXYSeries(Arrays.asList(dateSeries), Arrays.asList(series1Numbers), "Series1");

            XYSeriesFormatter<XYRegionFormatter> formatterSeries = new BarFormatter(secondaryTransparentColor, secondaryTransparentColor);
            // A label colour of 0 is fully transparent in Android, so point values are not drawn
            // above the bars.
            formatterSeries.setPointLabelFormatter(new PointLabelFormatter(0));
            chart.addSeries(series1, formatterSeries);
            BarRenderer renderer = chart.getRenderer(BarRenderer.class);

            // Bars are 10 dp wide for weekly pages and 3 dp otherwise, so a month of bars fits the
            // same width.
            renderer.setBarGroupWidth(BarRenderer.BarGroupWidthMode.FIXED_WIDTH, PixelUtils.dpToPix(period == 7 ? 10 : 3));

        }

        /**
         * Formats domain values, which are milliseconds, as locale short dates without the year.
         */
        private class DayLabelFormat extends Format {
            String[] dayNames = new String[]{
                    getString(R.string.sun),
                    getString(R.string.mon),
                    getString(R.string.tue),
                    getString(R.string.wed),
                    getString(R.string.thu),
                    getString(R.string.fri),
                    getString(R.string.sat)
            };


            @Override
            public StringBuffer format(Object o, StringBuffer stringBuffer, FieldPosition fieldPosition) {
                if (period == 7) {
                    ;
                }
                DateFormat f = DateFormat.getDateInstance(DateFormat.SHORT);
                SimpleDateFormat sf = new SimpleDateFormat(((SimpleDateFormat) f).toLocalizedPattern(), Locale.getDefault());
                // Strips the year field and the separators next to it from the pattern, so
                // "M/d/yy" becomes "M/d" and "yyyy-MM-dd" becomes "MM-dd".
                sf.applyPattern(sf.toPattern().replaceAll("[^\\p{Alpha}]*y+[^\\p{Alpha}]*", ""));

                // The cast needs the axis value to arrive as a Double; any other Number type
                // throws ClassCastException.
                stringBuffer.append( sf.format(new Date(((Double) o).longValue())));
                return stringBuffer;
            }

            @Override
            public Object parseObject(String s, ParsePosition parsePosition) {
                // Maps a day name to its position in dayNames, Sunday 0 to Saturday 6, or -1 when
                // the name is absent.
                return Arrays.asList(dayNames).indexOf(s);
            }
        }

        /**
         * Configures the chart view, e.g. colours and labels
         */
        void configureChart() {

            // Screens under 600 pixels wide get 3 domain subdivisions and wider ones 7, keeping
            // date labels from crowding.
            if (screenWidth < 600) {
                chart.setDomainStep(StepMode.SUBDIVIDE, 3);
            } else {
                chart.setDomainStep(StepMode.SUBDIVIDE, 7);
            }
            chart.getGraph().getLineLabelStyle(XYGraphWidget.Edge.LEFT).setFormat(new DecimalFormat("0"));
            // Range grid lines every 10 bpm line up with rangeMin and rangeMax, which are rounded
            // to tens.
            chart.setRangeStep(StepMode.INCREMENT_BY_VAL, 10);
            chart.getGraph().getRangeGridLinePaint().setColor(secondaryWhiteColor);
            // Dashes are 5 pixels drawn and 10 pixels skipped.
            chart.getGraph().getRangeGridLinePaint().setPathEffect(new DashPathEffect(new float[]{5, 10}, 1));
            chart.getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).setFormat(new DayLabelFormat());
        }
    }

    /**
     * Compute readings range
     */
    public static void computeBounds(){

        // Needs at least one reading; loadReadings adds a placeholder when the database returns
        // none.
        int noOfRecords = readings.size();
        long firstDate = readings.get(0).getTimestamp();
        long endDate = readings.get(noOfRecords-1).getTimestamp();
        // UTC calendars, since readings and pages count whole UTC days.
        Calendar calStart = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        Calendar calEnd = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        if(period==7){
            calStart.setTimeInMillis(firstDate);
            int firstDayOftheWeek =calStart.getFirstDayOfWeek();
            // Moves back or forward within the same week to its first day; since the calendar is
            // UTC, dividing by 86400000 then yields that day's number.
            calStart.set(Calendar.DAY_OF_WEEK,firstDayOftheWeek);

            rangeStartDay = calStart.getTimeInMillis()/86400000;
            calEnd.setTimeInMillis(endDate);


            int lastDayOftheWeek = calEnd.getFirstDayOfWeek();
            calEnd.set(Calendar.DAY_OF_WEEK,lastDayOftheWeek);
            // Moves to the first day of the week after the newest reading, so rangeEndDay is
            // exclusive and nDays is a multiple of 7; readings spanning two weeks give 14 days and
            // 2 pages.
            calEnd.add(Calendar.DATE,7);

            rangeEndDay =  calEnd.getTimeInMillis()/ 86400000;
            int nDays =(int)(rangeEndDay-rangeStartDay);


            pageCount =(int) (nDays/period);
        }
        if(period == 28){

            calStart.setTimeInMillis(firstDate);
            // Snaps to the first of the oldest reading's month, the day page 0 starts on.
            calStart.set(Calendar.DATE,1);
            rangeStartDay = calStart.getTimeInMillis()/86400000;

            calEnd.setTimeInMillis(endDate);
            calEnd.set(Calendar.DATE,1);
            // First of the month after the newest reading, an exclusive end for the month count
            // below.
            calEnd.add(Calendar.MONTH,1);
            rangeEndDay = calEnd.getTimeInMillis()/86400000;
            int nDays =(int)(rangeEndDay-rangeStartDay);

            // One page per month, e.g. January to March gives 3 pages and a lone February gives 1.
            pageCount = (calEnd.get(Calendar.YEAR) - calStart.get(Calendar.YEAR)) * 12
                    + calEnd.get(Calendar.MONTH) - calStart.get(Calendar.MONTH);
        }

        // The axis range comes from every record regardless of label, so it stays the same when
        // the spinner selection changes.
        List<HeartRateRecord> allRecords = MainActivity.database.getAllRecords2();

        if(allRecords.size()>0){
            rangeMax = allRecords.get(0).getBpm();
            rangeMin  = 210;
            for ( HeartRateRecord row : allRecords){
                if(rangeMax<row.getBpm()){
                    rangeMax = row.getBpm();
                }

                // Zero bpm is skipped for the minimum, so zero-bpm padding cannot drag the axis
                // floor to 0.
                boolean cond1 = row.getBpm() !=0;
                boolean cond2 = rangeMin > row.getBpm();

                if(cond1&cond2) {

                    rangeMin =row.getBpm();
                }
            }
            // Max rounds up past the next ten and min down past the previous ten: 137 gives 140,
            // 130 gives 140, and 58 gives 40.
            rangeMax = ((rangeMax/10 )+1)*10;
            rangeMin = ((rangeMin/10)-1)*10 ;

        }else{
            // Default axis range when the database holds no records.
            rangeMax = 120;
            rangeMin = 50;
        }
    }
    /**
     * Loads the daily readings for the selected label
     */
    public static void loadReadings(){
        if(period!=28){

            // The "all" entry is passed to getDailyAverages as null instead of as a label.
            if(selectedLabel!=null && selectedLabel.equals(allLabel)){
                readings = MainActivity.database.getDailyAverages(null);
            }else {
                readings = MainActivity.database.getDailyAverages(selectedLabel);
            }
            // With no averages, a zero-bpm record at today's UTC midnight gives computeBounds a
            // first and last timestamp.
            if(readings.size() == 0){readings.add(new HeartRateRecord(0,""
                    , Calendar.getInstance().getTimeInMillis()/86400000*86400000,""));}

            int readingsLength = readings.size();

            // Both sides are floored to UTC midnight; when the newest average is before today, a
            // zero-bpm record for today is appended so the last page covers the current week or
            // month.
            if((readings.get(readingsLength-1).getTimestamp()/86400000*86400000)
                    < Calendar.getInstance().getTimeInMillis()/86400000*86400000){
                readings.add(new HeartRateRecord(0,""
                        , Calendar.getInstance().getTimeInMillis()/86400000*86400000,""));}

        }else {
            if(selectedLabel!=null && selectedLabel.equals(allLabel)){
                readings = MainActivity.database.getDailyAverages(null);
            }else {
                readings = MainActivity.database.getDailyAverages(selectedLabel);
            }
            if(readings.size() == 0){readings.add(new HeartRateRecord(0,""
                    , Calendar.getInstance().getTimeInMillis()/86400000*86400000,""));}

            int readingsLength = readings.size();
            if((readings.get(readingsLength-1).getTimestamp()/86400000*86400000) <
                    (Calendar.getInstance().getTimeInMillis()/86400000*86400000)){readings.add(new HeartRateRecord(0,""
                    , Calendar.getInstance().getTimeInMillis()/86400000*86400000,""));}
        }
        // Must follow the fetch above, since computeBounds reads readings.
        computeBounds();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.stat_layout2, container, false);
        DisplayMetrics displayMetrics = new DisplayMetrics();

        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Stored for configureChart, which picks the number of domain subdivisions from it.
        screenWidth = displayMetrics.widthPixels;

        // Lowercased here while spinner items are uppercased and the selection is lowercased
        // again, so comparisons with allLabel in loadReadings and updateStats match.
        allLabel = requireContext().getString(R.string.all_labels).toLowerCase();

        sevenDayButton = rootView.findViewById(R.id.btn_7);
        sevenDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period =7;
                refreshSelection();
            }
        });
        twentyEightDayButton = rootView.findViewById(R.id.btn_28);
        twentyEightDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period =28;
                refreshSelection();
            }
        });

        // Colors are loaded before refreshSelection or any page can use them.
        secondaryTransparentColor = androidx.core.content.ContextCompat.getColor(MainActivity.context,R.color.secondary_transparent);
        primaryBlackColor = androidx.core.content.ContextCompat.getColor(MainActivity.context,R.color.primary_black);
        secondaryColor = androidx.core.content.ContextCompat.getColor(MainActivity.context,R.color.secondary);
        secondaryWhiteColor = androidx.core.content.ContextCompat.getColor(MainActivity.context,R.color.secondary_white);
        primaryWhiteColor = androidx.core.content.ContextCompat.getColor(MainActivity.context,R.color.primary_white);

        sevenDayButton.setTextColor(secondaryColor);
        twentyEightDayButton.setTextColor(secondaryWhiteColor);

        ArrayList<String> labels = MainActivity.database.getExerciseNames();
        // The "all" entry is always first in the spinner.
        labels.add(0,allLabel);

        for(int i=0;i<labels.size();i++){
            labels.set(i,labels.get(i).toUpperCase());
        }

        Spinner spinner = rootView.findViewById(R.id.planets_spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainActivity.context, R.layout.spinner_item, labels);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // Lowercased to match allLabel and the form compared in updateStats.
                selectedLabel= spinner.getSelectedItem().toString();
                selectedLabel =selectedLabel.toLowerCase();
                refreshSelection();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        return rootView;
    }

    /**
     * A new adapter each call makes ViewPager2 read the new pageCount and recreate pages with the
     * current statics.
     */
    void setupPager(){
        pagerAdapter = new StatsPagerAdapter(this);
        pager.setAdapter(pagerAdapter);
        pager.setClipToPadding(false);
        pager.setClipChildren(false);
        // Keeps two pages on each side of the current one created.
        pager.setOffscreenPageLimit(2);
        // Padding with clipping turned off lets the edges of the neighbouring pages show, and the
        // transformer adds a 20 px gap between pages.
        pager.setPadding(30,0,30,0);

        androidx.viewpager2.widget.MarginPageTransformer transformer = new androidx.viewpager2.widget.MarginPageTransformer(20);
        pager.setPageTransformer(transformer);
        pager.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // ViewPager2 clamps the item to the last page, so with fewer than 101
                        // pages this shows the newest page. It runs on the first layout pass only,
                        // so older pages stay shown once the user swipes to them.
                        pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        pager.setCurrentItem(100,true);
                    }
                });

    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // pager must be assigned before setupPager uses it.
        pager = view.findViewById(R.id.pager);

        loadReadings();
        setupPager();

    }
    /**
     * Highlights the active period button, then reloads readings and rebuilds the pager so every
     * page reflects the new period or label.
     */
    void refreshSelection(){
        if(period == 7){
            sevenDayButton.setTextColor(secondaryColor);
            twentyEightDayButton.setTextColor(secondaryWhiteColor);
        }else if(period == 28) {
            twentyEightDayButton.setTextColor(secondaryColor);
            sevenDayButton.setTextColor(secondaryWhiteColor);
        }
        loadReadings();
        setupPager();
    }
}
