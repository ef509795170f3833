/*
 * Lets the user relabel or delete the history record picked in HistoryFragment, and previews its
 * saved trace. Each time the dialog is shown, onStart reads HistoryFragment.selectedIndex from the
 * shared static lists to fill the label field, the bpm text and the chart. The buttons then change
 * the database through MainActivity.database and edit those same lists, so the history ListView
 * can redraw without reloading. HistoryFragment must set selectedIndex and selectedRecord before
 * calling show(), because every path reads them.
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

import java.util.ArrayList;

class DeleteHeartRateDialog extends androidx.appcompat.app.AppCompatDialog implements View.OnClickListener {
    /**
     * Bound in onStart rather than onCreate, so onClick can only use it after the dialog has been
     * started.
     */
    private AutoCompleteTextView input;
    DeleteHeartRateDialog(Activity activity) {
        super(activity);
    }
    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id) {
            case R.id.update:{
                // Trimmed and lowercased, the same form SaveHeartRateDialog produces and the form
                // HistoryFragment compares against after lowercasing the spinner text.
                String newLabel=input.getText().toString().trim().toLowerCase();
                HistoryFragment.selectedRecord.setLabel(newLabel);
                MainActivity.database.update(HistoryFragment.selectedRecord);
                // Only the label list changes in memory; the other parallel lists still hold this
                // record's values at the same index.
                HistoryFragment.labels.set(HistoryFragment.selectedIndex,newLabel);
                HistoryFragment.historyList.invalidateViews();
                dismiss();
                return;
            }
            case R.id.delete:{
                MainActivity.database.delete(HistoryFragment.selectedRecord);
                // All five parallel lists drop the same index so they stay aligned. selectedIndex
                // is a primitive int, so the Integer lists use remove(int) by position, not
                // remove(Object) by value.
                HistoryFragment.labels.remove(HistoryFragment.selectedIndex);
                HistoryFragment.bpms.remove(HistoryFragment.selectedIndex);
                HistoryFragment.recordIds.remove(HistoryFragment.selectedIndex);
                HistoryFragment.timestamps.remove(HistoryFragment.selectedIndex);
                HistoryFragment.valuesList.remove(HistoryFragment.selectedIndex);
                HistoryFragment.historyList.invalidateViews();
                dismiss();
                return;
            }
            case R.id.cancel:{
                dismiss();
                return;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.delete_heartrate_dialogue);
        Button cancel = (Button) findViewById(R.id.cancel);
        Button delete = (Button) findViewById(R.id.delete);
        Button update = (Button) findViewById(R.id.update);
        cancel.setOnClickListener(this);
        delete.setOnClickListener(this);
        update.setOnClickListener(this);
    }

    @Override
    protected void onStop() {

    }
    @Override
    protected void onStart() {
        super.onStart();
        ArrayList<String> exerciseTypes = MainActivity.database.getExerciseNames();
        TextView tvScore=(TextView) findViewById(R.id.text_hr);
        input=(AutoCompleteTextView) findViewById(R.id.autoCompleteUpdate);
        ArrayAdapter adapter = new ArrayAdapter<>(MainActivity.context, android.R.layout.simple_list_item_1, exerciseTypes);
        input.setAdapter(adapter);
        input.setThreshold(0);
        // The two zone labels are cleared rather than shown, so the user types a new label. The |
        // operator evaluates both comparisons, and either match clears the field.
        String currentLabel=HistoryFragment.labels.get(HistoryFragment.selectedIndex);
        if(currentLabel.equals(" REST ZONE ")|currentLabel.equals(" ACTIVE ZONE ")){
            input.setText("");
        } else {
            input.setText(currentLabel);
        }
        int reps=HistoryFragment.bpms.get(HistoryFragment.selectedIndex);
        tvScore.setText(String.valueOf(reps));
        Float[] exerciseValues=HistoryFragment.valuesList.get(HistoryFragment.selectedIndex);

        ArrayList<Entry> pairs=new ArrayList<>();
        if(exerciseValues==null){
            pairs.add(new Entry(0,0));
        } else {
            int length=exerciseValues.length;
            // The first 60 and last 30 samples are dropped and each plotted value is negated. With
            // 200 samples, n runs from 60 to 169, giving 110 points. With 90 or fewer samples, or
            // with no trace, only a placeholder point at (0,0) is added.
            if(length>90){
                for(int n=60;n<length-30;n++) {
                    pairs.add(new Entry(n,-exerciseValues[n]));
                }
            } else {
                pairs.add(new Entry(0,0));
            }
        }
        LineChart chart=(LineChart)findViewById(R.id.chart);
        LineDataSet dataSet = new LineDataSet(pairs,"");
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

        // Between 60 and 210 x units fit in view at once. Touch stays on below, while double-tap
        // and pinch zoom are turned off.
        chart.setVisibleXRange(60,210);

        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setClickable(false);
        chart.setTouchEnabled(true);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setPinchZoom(false);
        LineData lineData=chart.getData();
        lineData.setHighlightEnabled(false);

        chart.notifyDataSetChanged();
        chart.invalidate();
        // Fewer than 60 points hides the chart. Reaching 60 points needs at least 150 stored
        // samples (150 − 90 = 60), and the placeholder case is always hidden.
        if(pairs.size()<60){chart.setVisibility(View.GONE);}
        // Moves focus to the layout so the label field doesn't start focused.
        findViewById(R.id.mainLayout).requestFocus();
    }
}
