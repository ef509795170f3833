/*
 * Lists saved heart-rate records, filtered by the label chosen in a spinner, and opens
 * DeleteHeartRateDialog when a row is tapped. The records live in five static parallel lists (ids,
 * labels, bpms, timestamps and traces) that share one index per record. filterByLabel refills them
 * from MainActivity.database, HistoryListAdapter draws from them, and the dialog reads and edits
 * them through selectedIndex and selectedRecord.
 */
package com.galravan.heartrate;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends Fragment {

    static ListView historyList;
    /**
     * An index into the parallel lists, not a ListView position; rows are shown in reverse order.
     */
    static int selectedIndex;
    static HeartRateRecord selectedRecord;
    private static DeleteHeartRateDialog deleteDialog;
    private String allLabel;
    private HistoryListAdapter adapter;
    static List<Integer> recordIds=new ArrayList<>();
    static List<String> labels=new ArrayList<>();
    static List<Integer> bpms=new ArrayList<>();
    static List<Long> timestamps=new ArrayList<>();
    static List<Float[]> valuesList=new ArrayList<>();


    static DeleteHeartRateDialog getDeleteDialog() {
        return deleteDialog;
    }

    /**
     * Clears and refills the lists in place instead of replacing them, so the adapter, built on
     * these same objects, and the dialog both see the new contents. A record is kept when its
     * label equals label or when label is the all-labels entry; | evaluates both tests.
     */
    void filterByLabel(String label){
        List<HeartRateRecord> allRecords=MainActivity.database.getAllRecords2();
        recordIds.clear();
        labels.clear();
        bpms.clear();
        timestamps.clear();
        valuesList.clear();
        for(HeartRateRecord rec:allRecords){
            if(rec.getLabel().equals(label)|label.equals(allLabel)){
                recordIds.add(rec.getRecordId());
                labels.add(rec.getLabel());
                bpms.add(rec.getBpm());
                timestamps.add(rec.getTimestamp());
                valuesList.add(rec.parseValues());
            }
        }
        adapter.update(requireActivity(),labels,bpms,timestamps,valuesList);
        adapter.notifyDataSetChanged();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.history_list_view, container, false);
        // The dialog is rebuilt with each view and stored statically for the row listener. A
        // background colour of 0 is fully transparent.
        deleteDialog=new DeleteHeartRateDialog(requireActivity());
        if(deleteDialog.getWindow()!=null){
            deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        historyList=(ListView)rootView.findViewById(R.id.mainListView);
        adapter=new HistoryListAdapter(requireActivity(),labels,bpms,timestamps,valuesList);
        historyList.setAdapter(adapter);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                // The newest record is shown first, so the row position is mirrored: with 5
                // records, position 0 maps to index 4 and position 4 maps to index 0.
                selectedIndex=labels.size()-position-1;
                selectedRecord = MainActivity.database.getRecordById(recordIds.get(selectedIndex));
                DeleteHeartRateDialog dialog=getDeleteDialog();
                dialog.show();
            }
        });

        // The spinner shows its entries in uppercase and its handler lowercases the selection
        // again, so allLabel is kept in lowercase so that it compares equal.
        allLabel=requireContext().getString(R.string.all_labels).toLowerCase();
        ArrayList<String> types=MainActivity.database.getExerciseNames();
        // Inserting at index 0 makes the all-labels entry the spinner's first item.
        types.add(0,allLabel);
        for(int n=0;n<types.size();n++){
            types.set(n,types.get(n).toUpperCase());
        }
        Spinner spinner = (Spinner) rootView.findViewById(R.id.history_spinner);
        ArrayAdapter adapter1 = new ArrayAdapter<>(MainActivity.context, R.layout.spinner_item, types);
        adapter1.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter1);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String label=spinner.getSelectedItem().toString().toLowerCase();
                filterByLabel(label);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return rootView;
    }


}
