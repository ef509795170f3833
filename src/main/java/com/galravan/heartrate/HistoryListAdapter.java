/*
 * Draws each history row with a record's label, bpm, date and time, plus a small chart of its
 * trace. It reads four parallel lists by one shared index, the same lists HistoryFragment fills,
 * and mirrors positions so the last entry appears at the top. Row views are reused through a
 * ViewHolder kept in each view's tag.
 */
package com.galravan.heartrate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class HistoryListAdapter extends ArrayAdapter<String> {
    private Activity activity;
    private List<String> labels;
    private List<Integer> bpms;
    private List<Long> timestamps;
    private List<Float[]> valuesList;

    HistoryListAdapter(Activity activity, List<String> labels, List<Integer> bpms, List<Long> timestamps, List<Float[]> valuesList) {
        // ArrayAdapter keeps labels as its own list, which drives getCount. update replaces only
        // the fields below, so the count keeps following this first labels list.
        super(activity, R.layout.history_list_item, labels);
        this.activity = activity;
        this.labels = labels;
        this.bpms=bpms;
        this.timestamps=timestamps;
        this.valuesList=valuesList;
    }

    /**
     * Swaps the lists that getView reads without notifying the view; HistoryFragment calls
     * notifyDataSetChanged right after.
     */
    public void update(Activity activity, List<String> labels, List<Integer> bpms, List<Long> timestamps, List<Float[]> valuesList){
        this.activity = activity;
        this.labels = labels;
        this.bpms=bpms;
        this.timestamps=timestamps;
        this.valuesList=valuesList;
    }

    private static class ViewHolder {
        TextView nameView;
        TextView bpmView;
        TextView timeView;
        LineChart chart;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Mirrored so the newest entry comes first: with 3 timestamps, position 0 reads index 2.
        int itemno=timestamps.size()-position-1;
        ViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();
        // A recycled view already carries its ViewHolder in its tag, so findViewById runs only
        // when a row is first inflated.
        if (view == null) {
            view = inflater.inflate(R.layout.history_list_item, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.ex_name);
            holder.bpmView = (TextView) view.findViewById(R.id.ex_reps);
            holder.timeView = (TextView) view.findViewById(R.id.timedate);
            holder.chart =(LineChart)view.findViewById(R.id.chart);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.nameView.setText(labels.get(itemno));
        // The default-locale number format adds grouping, so 1234 shows as "1,234" in an English
        // locale.
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.getDefault());
        String str=formatter.format(bpms.get(itemno));
        holder.bpmView.setText(str);

        Long timestamp=timestamps.get(itemno);
        // The Long is formatted as milliseconds since the epoch, as a medium date with a short
        // time in the default locale.
        DateFormat dateFormat=DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        String dt=dateFormat.format(timestamp);
        holder.timeView.setText(dt);

        Float[] exerciseValues=valuesList.get(itemno);
        ArrayList<Entry> pairs=new ArrayList<>();
        if(exerciseValues==null){
            pairs.add(new Entry(0,0));
        } else {
            int length=exerciseValues.length;
            // The trimming matches the dialogs: samples 60 through length−31 are plotted negated,
            // and 90 or fewer samples, or no trace, leave a single (0,0) point. Unlike the
            // dialogs, the row chart is never hidden.
            if(length>90){
                for(int n=60;n<length-30;n++) {

                    pairs.add(new Entry(n,-exerciseValues[n]));
                }
            } else {
                pairs.add(new Entry(0,0));
            }
        }

        LineDataSet dataSet = new LineDataSet(pairs,"");
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        LineData data=new LineData(dataSet);
        holder.chart.setData(data);
        dataSet.setColor(getContext().getResources().getColor(R.color.secondary_white));
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);


        holder.chart.setDescription(new Description());

        holder.chart.getAxisLeft().setDrawLabels(false);
        holder.chart.getAxisLeft().setDrawAxisLine(false);
        holder.chart.getAxisLeft().setDrawGridLines(false);
        holder.chart.getAxisRight().setDrawGridLines(false);
        holder.chart.getAxisRight().setDrawLabels(false);
        holder.chart.getAxisRight().setDrawAxisLine(false);
        holder.chart.getXAxis().setDrawGridLines(false);
        holder.chart.getXAxis().setDrawLabels(false);
        holder.chart.getXAxis().setDrawAxisLine(false);
        // A fixed x-axis maximum of 210 gives all row charts the same right edge.
        holder.chart.getXAxis().setAxisMaximum(210);



        holder.chart.getDescription().setEnabled(false);
        holder.chart.getLegend().setEnabled(false);
        holder.chart.setClickable(false);
        // Row charts take no touch input, unlike the dialog charts.
        holder.chart.setTouchEnabled(false);
        holder.chart.setPinchZoom(false);
        holder.chart.setDoubleTapToZoomEnabled(false);

        holder.chart.notifyDataSetChanged();
        holder.chart.invalidate();


        return view;
    }
}
