package com.galravan.heartrate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists measurements newest first. The superclass counts the labels list, so the bpm, timestamp
 * and trace lists must be at least that long.
 */
class HistoryListAdapter extends ArrayAdapter<String> {
    private Activity activity;
    private List<String> labels;
    private List<Integer> bpms;
    private List<Long> timestamps;
    private List<Float[]> valuesList;

    HistoryListAdapter(Activity activity, List<String> labels, List<Integer> bpms, List<Long> timestamps, List<Float[]> valuesList) {
        super(activity, R.layout.history_list_item, labels);
        this.activity = activity;
        this.labels = labels;
        this.bpms=bpms;
        this.timestamps=timestamps;
        this.valuesList=valuesList;
    }

    /**
     * The row count still comes from the labels list given to the constructor. Callers pass those
     * same list objects here, so the count and lookups stay aligned.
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
        // Reverses order so position 0 shows the last, newest element. With 3 items, position 0
        // reads index 2.
        int itemno=timestamps.size()-position-1;
        ViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();
        // Rows are recycled. The ViewHolder avoids repeating the view lookups for a reused row.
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
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.getDefault());
        String str=formatter.format(bpms.get(itemno));
        holder.bpmView.setText(str);

        Long timestamp=timestamps.get(itemno);
        DateFormat dateFormat=DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        // DateFormat accepts a Number and reads it as milliseconds since the epoch.
        String dt=dateFormat.format(timestamp);
        holder.timeView.setText(dt);

        Float[] exerciseValues=valuesList.get(itemno);
        ArrayList<Entry> pairs=new ArrayList<>();
        // A missing or short trace gets a single (0,0) point. Unlike the dialogs, the row chart
        // stays visible.
        if(exerciseValues==null){
            pairs.add(new Entry(0,0));
        } else {
            int length=exerciseValues.length;
            // Skips the first 60 and last 30 samples and negates the rest. For example, 120
            // samples give x = 60..89.
            if(length>90){
                for(int n=60;n<length-30;n++) {

                    pairs.add(new Entry(n,-exerciseValues[n]));
                }
            } else {
                pairs.add(new Entry(0,0));
            }
        }

        w1.i_2 dataSet = new w1.i_2(pairs,"");
        dataSet.A0(w1.i_2.a_2.CUBIC_BEZIER);
        w1.h_2 data=new w1.h_2(dataSet);
        holder.chart.setData(data);
        dataSet.n0(getContext().getResources().getColor(R.color.secondary_white));
        dataSet.z0(false);
        dataSet.o0(false);


        holder.chart.setDescription(new v1.c_2());

        holder.chart.getAxisLeft().H(false);
        holder.chart.getAxisLeft().F(false);
        holder.chart.getAxisLeft().G(false);
        holder.chart.getAxisRight().G(false);
        holder.chart.getAxisRight().H(false);
        holder.chart.getAxisRight().F(false);
        holder.chart.getXAxis().G(false);
        holder.chart.getXAxis().H(false);
        holder.chart.getXAxis().F(false);
        holder.chart.getXAxis().E(210);



        holder.chart.getDescription().g(false);
        holder.chart.getLegend().g(false);
        holder.chart.setClickable(false);
        // Row charts take no touch input, unlike the dialog charts.
        holder.chart.setTouchEnabled(false);
        holder.chart.setPinchZoom(false);
        holder.chart.setDoubleTapToZoomEnabled(false);

        holder.chart.s();
        holder.chart.invalidate();


        return view;
    }
}
