/*
 * Shows heart-rate statistics over the last 7 or 28 days, for one exercise label or for all of
 * them. The day buttons set the static dayRange and the spinner sets selectedLabel; each then
 * calls refreshData, which starts PlotTask to draw a bar of the average for each day and
 * SummaryTask to show the overall average, minimum and maximum with their times. Both tasks read
 * every record from MainActivity.database in the background and touch views only in onPostExecute.
 * onCreateView must run first, as it sets the static plot, colors and allLabel that the tasks and
 * formatter use.
 */
package com.galravan.heartrate;

import android.graphics.DashPathEffect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import util.RangeUtil;

import com.androidplot.util.PixelUtils;
import com.androidplot.xy.BarFormatter;
import com.androidplot.xy.BarRenderer;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.PointLabelFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XYGraphWidget;
import com.androidplot.xy.XYPlot;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class StatsFragment extends Fragment {

  TextView averageText;
  TextView minText;
  TextView minDateText;
  TextView maxText;
  TextView maxDateText;
  Button sevenDayButton;
  Button twentyEightDayButton;
  /**
   * Shared by every instance and read by both tasks and WeekdayLabelFormat; the buttons only ever
   * set 7 or 28.
   */
  public static int dayRange = 7;
  /**
   * Static so the static PlotTask can draw on it; it holds the plot from the latest onCreateView.
   */
  static XYPlot plot;
  static int barColor;
  static int primaryBlackColor;
  static int primaryWhiteColor;
  static int selectedColor;
  static int unselectedColor;

  /**
   * selectedLabel is set only by the spinner listener, lowercased; allLabel, also lowercased,
   * means no label filter. Both tasks read them, so a selection must exist before refreshData
   * runs.
   */
  static String selectedLabel;
  static String allLabel;

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * Static nested, so it reaches the plot and bar color only through static fields; averages are
   * computed off the main thread and drawn in onPostExecute.
   */
  private static class PlotTask extends AsyncTask<String, Void, String> {
    int[] values;
    Number[] domain;
    @Override
    protected String doInBackground(String... strings) {
      values = dailyAverages();
      domain = new Number[values.length];
      for (int i = 0; i < values.length; i++) {
        // Domain values are just 0 to n-1; WeekdayLabelFormat turns them into day names.
        domain[i] = (Number)i;
      }
      return null;
    }
    @Override
    protected void onPostExecute(String name) {

      // Determine bounds.
      int min, max;
      plot.clear();
      plot.invalidate();
      // Round up approximate max to higher 10.
      max = 10 * (RangeUtil.max(values) / 10 + 1);
      min = 10 * (RangeUtil.min(values) / 10 - 1);
      for (int i = 0; i < values.length; i++) {
        // Days without records average 0; raising them to min makes their bars zero height at the
        // bottom of the range.
        if (values[i] == 0) {
          values[i] = min;
        }
      }
      // max is 10 only when the largest average is below 10, as when no day has records; a fixed
      // 45 to 120 range with flat bars at 45 is shown instead.
      if (max == 10) {
        max = 10 * 12;
        for (int i = 0; i < values.length; i++) {
          values[i] = 45;
        }
        min = 45;
      }
      // Plotting
      // The averages' own length, since a button may have changed dayRange since they were read.
      Number[] vals = new Number[values.length];
      for (int i = 0; i < values.length; i++) {
        vals[i] = (Number)values[i];
      }
      plot.setRangeBoundaries(min, max, BoundaryMode.FIXED);
      SimpleXYSeries series1 = new SimpleXYSeries(Arrays.asList(domain),
                                            Arrays.asList(vals), "Series1");
      BarFormatter sf = new BarFormatter(barColor, barColor);
      sf.setPointLabelFormatter(new PointLabelFormatter(0));
      plot.addSeries(series1, sf);
      BarRenderer renderer = plot.getRenderer(BarRenderer.class);
      // Seven bars get 10 dp each; any other count, such as 28, gets 3 dp.
      if (values.length == 7) {
        renderer.setBarGroupWidth(BarRenderer.BarGroupWidthMode.FIXED_WIDTH,
                                  PixelUtils.dpToPix(10));
      } else {
        renderer.setBarGroupWidth(BarRenderer.BarGroupWidthMode.FIXED_WIDTH,
                                  PixelUtils.dpToPix(3));
      }
    }
  }

  // Get averages for the last dayRange days.
  static int[] dailyAverages() {
    return computeDailyAverages();
  }

  // Calculate daily average.
  private static int[] computeDailyAverages() {
    // The index dayRange-1-i puts today in the last slot, with the oldest day first. dayRange is
    // read once, so a button tap while this runs cannot change the size midway.
    int dayRange = StatsFragment.dayRange;
    int[] avg = new int[dayRange];
    int[] counts = new int[dayRange];
    // Each record is compared with every day in range by year and day of year, so it lands in at
    // most one slot; e.g. with dayRange 7, a record from yesterday matches i 1 and goes into slot
    // 5.
    for (HeartRateRecord scan : MainActivity.database.getAllRecords2()) {
      String scanLabel = scan.getLabel();
      // Every record matches when the all-labels entry is chosen, otherwise only labels equal to
      // the lowercased selection, and equals is case-sensitive.
      boolean selected = selectedLabel.equals(allLabel);
      selected |= scanLabel.equals(selectedLabel);
      if (selected) {
        long timestamp = scan.getTimestamp();
        Calendar scanCal = Calendar.getInstance();
        scanCal.setTime(new Date(timestamp));
        for (int i = 0; i < dayRange; i++) {
          Calendar today = Calendar.getInstance();
          today.add(Calendar.DAY_OF_YEAR, -i);
          if (today.get(Calendar.YEAR) == scanCal.get(Calendar.YEAR) &&
              today.get(Calendar.DAY_OF_YEAR) == scanCal.get(Calendar.DAY_OF_YEAR)) {
            avg[dayRange-1 -i] += scan.getBpm();
            counts[dayRange-1 -i]++;
          }
        }
      }
    }
    // Integer division, so readings of 70 and 71 average to 70; days without records stay 0.
    for (int i = 0; i < dayRange; i++) {
      if (counts[i] > 0)
        avg[i] /= counts[i];
    }
    return avg;
  }

  // Configure plot axes and grid.
  void configurePlot() {
    // One domain step per bar, so each bar gets its own label.
    plot.setDomainStep(StepMode.INCREMENT_BY_VAL, 1.0);

    // Integer labels on the y-axis.
    plot.getGraph().getLineLabelStyle(XYGraphWidget.Edge.LEFT)
      .setFormat(new DecimalFormat("0"));
    // A step of 10 matches the multiples of ten PlotTask uses for its bounds.
    plot.setRangeStep(StepMode.INCREMENT_BY_VAL, 10.0);
    plot.getGraph().getRangeGridLinePaint().setColor(unselectedColor);
    // Dashed horisontal lines.
    plot.getGraph().getRangeGridLinePaint()
      .setPathEffect(new DashPathEffect(new float[]{5, 10}, 1));
    plot.getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM)
      .setFormat(new WeekdayLabelFormat());
  }

  // Compute statistics for BPM series.
  private class SummaryTask extends AsyncTask<String, Void, String> {
    /**
     * Inner rather than static because onPostExecute writes the fragment's TextViews. min starts
     * at 210, so only a reading below 210 can become the minimum; max starts at 0.
     */
    int sum = 0;
    int count = 0;
    int min = 210;
    int max = 0;
    long minTime;
    long maxTime;
    @Override
    protected String doInBackground(String... strings) {
      for (HeartRateRecord scan : MainActivity.database.getAllRecords2()) {
        String scanLabel = scan.getLabel();
        boolean selected = selectedLabel.equals(allLabel);
        selected |= scanLabel.equals(selectedLabel);
        if (selected) {
          long timestamp = scan.getTimestamp();
          Calendar scanCal = Calendar.getInstance();
          scanCal.setTime(new Date(timestamp));
          // Same day matching as computeDailyAverages, so the summary covers the days the bars
          // show and counts each record at most once.
          for (int i = 0; i < dayRange; i++) {
            Calendar today = Calendar.getInstance();
            today.add(Calendar.DAY_OF_YEAR, -i);
            if (today.get(Calendar.YEAR) == scanCal.get(Calendar.YEAR) &&
                today.get(Calendar.DAY_OF_YEAR) == scanCal.get(Calendar.DAY_OF_YEAR)) {
              count++;
              int bpm = scan.getBpm();
              sum += bpm;
              if (bpm < min) {
                min = bpm;
                minTime = timestamp;
              }
              if (bpm > max) {
                max = bpm;
                maxTime = timestamp;
              }
            }
          }
        }
      }
      return null;
    }
    @Override
    protected void onPostExecute(String name) {
      if (count > 0) {
        DecimalFormat decf = (DecimalFormat)
          NumberFormat.getInstance(Locale.getDefault());
        // sum/count is integer division, so the shown average is truncated before formatting.
        averageText.setText(decf.format(sum/count));
        minText.setText(decf.format(min));
        maxText.setText(decf.format(max));
        SimpleDateFormat sdf;
        // The 7-day view shows the weekday name, the 28-day view the day and month, each followed
        // by the locale's short time pattern.
        if (dayRange == 7) {
          DateFormat df = SimpleDateFormat
            .getTimeInstance(SimpleDateFormat.SHORT);
          sdf = new SimpleDateFormat("EEE " + ((SimpleDateFormat)df).toLocalizedPattern(),
                                     Locale.getDefault());
        } else {
          DateFormat df = SimpleDateFormat
            .getTimeInstance(SimpleDateFormat.SHORT);
          sdf = new SimpleDateFormat("dd MMM " + ((SimpleDateFormat)df).toLocalizedPattern(),
                                     Locale.getDefault());
        }
        minDateText.setText(sdf.format(minTime));
        maxDateText.setText(sdf.format(maxTime));
      } else {
        // With no matching records, "#" replaces each number and the date fields are cleared.
        averageText.setText("#");
        minText.setText("#");
        maxText.setText("#");
        minDateText.setText("");
        maxDateText.setText("");
      }
    }
  }

  // Formatter to map day index to resp. letter.
  private class WeekdayLabelFormat extends Format {
    /**
     * Filled with getString when the format is constructed, so it must be made while the fragment
     * is attached, as configurePlot does from onCreateView. Index 0 is Sunday.
     */
    String[] dayNames =
    {
      getString(R.string.sun),
      getString(R.string.mon),
      getString(R.string.tue),
      getString(R.string.wed),
      getString(R.string.thu),
      getString(R.string.fri),
      getString(R.string.sat)
    };

    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo,
                               FieldPosition pos) {
      String retVal = "";
      // Only the 7-day view gets labels; with 28 bars every label is empty.
      if (dayRange == 7) {
        // obj is the bar's domain value; parsing its text and rounding accepts both integer and
        // floating-point values.
        int dayNum = Math.round(Float.parseFloat(obj.toString()));
        int curDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so adding the bar index and wrapping by 7 names
        // the right day: on a Wednesday (4), the last bar, 6, gives 10, which wraps to 3,
        // Wednesday, and bar 0 gives Thursday, six days back.
        int i = curDay + dayNum;
        if (i > dayRange - 1) {
          i -= dayRange;
        }
        retVal = dayNames[i];
      }
      return toAppendTo.append(retVal);
    }
    @Override
    public Object parseObject(String source, ParsePosition pos)
    {
      // Maps a day name back to its index, or -1 if it is not one of them.
      return Arrays.asList(dayNames).indexOf(source);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
    // Lowercased so it compares equal to the lowercased spinner selection.
    allLabel = getResources().getString(R.string.all_labels).toLowerCase();
    View stat = inflater.inflate(R.layout.stat_layout, container, false);
    plot = (XYPlot) stat.findViewById(R.id.mySimpleXYPlot);
    averageText = (TextView) stat.findViewById(R.id.text_avg);
    maxText = (TextView) stat.findViewById(R.id.text_max);
    maxDateText = (TextView) stat.findViewById(R.id.text_max_date);
    minText = (TextView) stat.findViewById(R.id.text_min);
    minDateText = (TextView) stat.findViewById(R.id.text_min_date);
    sevenDayButton = (Button) stat.findViewById(R.id.btn_7);
    sevenDayButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dayRange = 7;
          refreshData();
        }
      });
    twentyEightDayButton = (Button) stat.findViewById(R.id.btn_28);
    twentyEightDayButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dayRange = 28;
          refreshData();
        }
      });
    // Kept in statics because the static PlotTask reads barColor and configurePlot reads
    // unselectedColor.
    barColor = ContextCompat.getColor(MainActivity.context, R.color.secondary_transparent);
    primaryBlackColor = ContextCompat.getColor(MainActivity.context, R.color.primary_black);
    selectedColor = ContextCompat.getColor(MainActivity.context, R.color.secondary);
    unselectedColor = ContextCompat.getColor(MainActivity.context, R.color.secondary_white);
    primaryWhiteColor = ContextCompat.getColor(MainActivity.context, R.color.primary_white);
    sevenDayButton.setTextColor(selectedColor);
    twentyEightDayButton.setTextColor(unselectedColor);
    configurePlot();

    ArrayList<String> labels = MainActivity.database.getExerciseNames();
    // The all-labels entry goes first, then every entry is uppercased for display; the listener
    // lowercases the selection back before the tasks compare it.
    labels.add(0, allLabel);
    for (int i = 0; i < labels.size(); i++) {
      labels.set(i, labels.get(i).toUpperCase());
    }
    final Spinner spinner = (Spinner) stat.findViewById(R.id.planets_spinner);
    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>
      (MainActivity.context, R.layout.spinner_item, labels);
    spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
    spinner.setAdapter(spinnerArrayAdapter);
    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
          // Each selection reruns both tasks for the chosen label.
          selectedLabel = spinner.getSelectedItem().toString().toLowerCase();
          refreshData();
        }
        @Override public void onNothingSelected(AdapterView<?> adapterView) {}
      });
    return stat;
  }

  void refreshData() {
    // Highlights the active range button, then starts a new PlotTask and SummaryTask, since an
    // AsyncTask instance can run only once.
    if (dayRange == 7) {
      sevenDayButton.setTextColor(selectedColor);
      twentyEightDayButton.setTextColor(unselectedColor);
    } else if (dayRange == 28) {
      twentyEightDayButton.setTextColor(selectedColor);
      sevenDayButton.setTextColor(unselectedColor);
    }
    new PlotTask().execute("");
    new SummaryTask().execute("");
  }
}
