/*
 * Robolectric test of HistoryFragment's list: three stored records shown newest first, filtered by
 * the label spinner, then one edited and one deleted through the row dialog. row() builds a row
 * view straight from the adapter and reads one text view. This checks the adapter's data without
 * layout or scrolling.
 */
package com.galravan.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    private static String row(ListView list, int position, int viewId) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(viewId)).getText().toString();
    }

    @Test
    public void newestFirstFilteredByLabelEditedAndDeleted() {
        MainActivity activity = Hosts.activity();
        long now = System.currentTimeMillis();
        // The records are two hours, one hour and zero before now, so 65 is the newest and 70 the
        // oldest.
        Hosts.record(70, "rest", now - 7200_000);
        Hosts.record(120, "run", now - 3600_000);
        Hosts.record(65, "rest", now);
        HistoryFragment fragment = Hosts.show(activity, new HistoryFragment());
        ListView list = fragment.requireView().findViewById(R.id.mainListView);
        Spinner spinner = fragment.requireView().findViewById(R.id.history_spinner);

        // the all-labels entry comes first and shows every record, newest first
        assertEquals("ALL LABELS", spinner.getItemAtPosition(0));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("65", row(list, 0, R.id.ex_reps));
        assertEquals("70", row(list, 2, R.id.ex_reps));

        spinner.setSelection(1); // "REST"
        // The spinner selection takes effect on the next looper pass, so the list is checked only
        // after idling.
        Hosts.idle();
        assertEquals("REST", spinner.getSelectedItem());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("65", row(list, 0, R.id.ex_reps));

        // the newest row: its label is edited in the database and on screen
        list.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("65", ((TextView) dialog.findViewById(R.id.text_hr)).getText().toString());
        ((TextView) dialog.findViewById(R.id.autoCompleteUpdate)).setText(" Walk ");
        dialog.findViewById(R.id.update).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("walk", row(list, 0, R.id.ex_name));
        List<HeartRateRecord> records = MainActivity.database.getAllRecords2();
        // Index 2 is the record inserted last, the newest one.
        assertEquals("walk", records.get(2).getLabel());

        // then deleted
        list.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        // Deleting the newest REST row leaves only the 70 row under this filter. The "run" record
        // is still in the database, so the total is 2.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("70", row(list, 0, R.id.ex_reps));
        assertEquals(2, MainActivity.database.getAllRecords2().size());
    }
}
