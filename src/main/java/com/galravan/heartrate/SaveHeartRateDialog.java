/*
 * Asks the user to keep or discard a finished heart-rate reading. It shows
 * HeartRateFragment.heartRate, a label field with suggestions from MainActivity.database and, when
 * the saveTrace setting allows, the trace in HeartRateFragment.ppgVals. Results go back through
 * statics: onStart resets HeartRateFragment.resultReady to false and savedLabel to "", and only
 * the Save button sets them, so after dismissal resultReady tells Save from Ignore. onCreate must
 * run before onStart, because onStart uses the views bound there.
 */
package com.galravan.heartrate;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

class SaveHeartRateDialog extends androidx.appcompat.app.AppCompatDialog implements View.OnClickListener {
    /**
     * Holds the trimmed, lowercased label from the last Save; it is "" after Ignore because
     * onStart clears it each time the dialog is shown.
     */
    public static String savedLabel;
    private TextView heartRateText;
    private AutoCompleteTextView labelInput;
    LineChart chart;
    SaveHeartRateDialog(Activity activity) {
        super(activity);
    }
    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id) {
            // There is no break: Save records its result and falls through into the Ignore case,
            // so both buttons dismiss the dialog.
            case R.id.btn_save:
                HeartRateFragment.resultReady=true;
                savedLabel=labelInput.getText().toString().trim().toLowerCase();
            case R.id.btn_ignore:
                dismiss();
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.savehr_dialogue);
        heartRateText =(TextView) findViewById(R.id.text_popup);
        chart=(LineChart)findViewById(R.id.chart);
        // Hidden from the start; onStart shows it only when the saveTrace setting is on and there
        // are enough samples.
        chart.setVisibility(View.GONE);
        Button save = (Button) findViewById(R.id.btn_save);
        Button ignore = (Button) findViewById(R.id.btn_ignore);

        save.setOnClickListener(this);
        ignore.setOnClickListener(this);
    }

    @Override
    protected void onStop() {

    }
    @Override
    protected void onStart() {
        super.onStart();
        // Cleared each time the dialog is shown, so a flag left over from an earlier reading can't
        // count as this one's result.
        HeartRateFragment.resultReady=false;
        String displayString;
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.getDefault());
        displayString=formatter.format(HeartRateFragment.heartRate);
        heartRateText.setText(displayString);

        ArrayList<String> exerciseTypes = MainActivity.database.getExerciseNames();
        labelInput=(AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);

        ArrayAdapter adapter = new ArrayAdapter<>(MainActivity.context, android.R.layout.simple_list_item_1, exerciseTypes);
        labelInput.setAdapter(adapter);
        labelInput.setThreshold(0);
        labelInput.setText("");
        findViewById(R.id.mainLayout).requestFocus();
        savedLabel="";

        // A stored preference wins; without one, the default is true only when
        // MainActivity.saveTraceDefault equals "yes".
        boolean saveTraceSetting=MainActivity.prefs.getBoolean("saveTrace", MainActivity.saveTraceDefault.equals("yes"));
        if(saveTraceSetting) {
            chart.setVisibility(View.VISIBLE);

            float[] traceValues = HeartRateFragment.ppgVals;
            ArrayList<Entry> pairs = new ArrayList<>();

            if (traceValues == null) {
                pairs.add(new Entry(0, 0));
            } else {
                int length = traceValues.length;
                // Samples 60 through length−31 are plotted negated: with 120 samples, that is
                // indices 60 to 89, giving 30 points.
                if (length > 90) {
                    for (int n = 60; n < length - 30; n++) {
                        pairs.add(new Entry(n, -traceValues[n]));
                    }
                } else {
                    pairs.add(new Entry(0, 0));
                }
            }
            LineChart chart = (LineChart) findViewById(R.id.chart);
            LineDataSet dataSet = new LineDataSet(pairs, "");
            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            LineData data = new LineData(dataSet);
            chart.setData(data);
            dataSet.setColor(getContext().getResources().getColor(R.color.secondary_white));
            dataSet.setDrawCircles(false);
            dataSet.setDrawValues(false);
            chart.setVisibility(View.VISIBLE);
            chart.setDescription(new Description());

            chart.getAxisLeft().setDrawLabels(false);
            chart.getAxisLeft().setDrawAxisLine(false);
            chart.getAxisLeft().setDrawGridLines(false);
            chart.getAxisRight().setDrawGridLines(false);
            chart.getAxisRight().setDrawLabels(false);
            chart.getAxisRight().setDrawAxisLine(false);
            chart.getXAxis().setDrawGridLines(false);
            chart.getXAxis().setDrawLabels(false);
            chart.getXAxis().setDrawAxisLine(false);

            // Between 60 and 210 x units fit in view. Touch stays on while double-tap and pinch
            // zoom are turned off.
            chart.setVisibleXRange(60, 210);

            chart.getDescription().setEnabled(false);
            chart.getLegend().setEnabled(false);
            chart.setClickable(false);
            chart.setTouchEnabled(true);
            chart.setDoubleTapToZoomEnabled(false);
            chart.setPinchZoom(false);
            LineData lineData = chart.getData();
            lineData.setHighlightEnabled(false);

            chart.notifyDataSetChanged();
            chart.invalidate();
            // Fewer than 60 points hides the chart even though the setting is on. That covers
            // anything under 150 samples, as well as the (0,0) placeholder.
            if (pairs.size() < 60) {
                chart.setVisibility(View.GONE);
            }
        } else {chart.setVisibility(View.GONE);}
    }

}
