/*
 * Checks that SettingsFragment writes to the shared MainActivity.prefs as each control changes:
 * text fields store a value at once, dropping or raising entries out of range, and the seek bar
 * and check boxes store theirs on each move or click. The export test stores two readings through
 * Hosts.record() before the fragment is shown, clicks export, and then follows the started chooser
 * to the CSV file it offers, reading it back line by line.
 */
package com.galravan.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Test
    public void controlsStoreTheirPreferencesWithinBounds() {
        MainActivity activity = Hosts.activity();
        SettingsFragment fragment = Hosts.show(activity, new SettingsFragment());
        EditText weight = fragment.requireView().findViewById(R.id.edittext_weight);
        // 5 is refused and nothing is written, while 70 below is stored as typed.
        weight.setText("5");
        assertFalse(MainActivity.prefs.contains("weight"));
        weight.setText("70");
        assertEquals(70, MainActivity.prefs.getInt("weight", 1));
        // Clearing the field writes 1 rather than removing the key, which is why the default 0
        // given to getInt does not come back.
        weight.setText("");
        assertEquals(1, MainActivity.prefs.getInt("weight", 0)); // 1 means not set

        EditText time = fragment.requireView().findViewById(R.id.edittext_measurement_time);
        assertEquals(String.valueOf(MainActivity.defaultMeasurementTime), time.getText().toString());
        // 4 is raised to 10 and stored, not refused as the weight of 5 was.
        time.setText("4");
        assertEquals(10, MainActivity.prefs.getInt("measurement_time", 0));

        EditText year = fragment.requireView().findViewById(R.id.edittext_yob);
        // 1850 is left unstored, like the weight of 5, while 1980 below is kept.
        year.setText("1850");
        assertFalse(MainActivity.prefs.contains("birthYear"));
        year.setText("1980");
        assertEquals(1980, MainActivity.prefs.getInt("birthYear", 1));

        ((SeekBar) fragment.requireView().findViewById(R.id.seek_bar)).setProgress(3);
        // Progress 3 is stored as sensitivity 3, and the label text is rewritten to match the new
        // level.
        assertEquals(3, MainActivity.prefs.getInt("sensitivity", 1));
        assertEquals("SENSITIVTY: Very high",
                ((TextView) fragment.requireView().findViewById(R.id.sensitivity_label)).getText().toString());

        // One click turns flash off, so the box starts checked; the Google Fit box starts
        // unchecked and flips on each click.
        fragment.requireView().findViewById(R.id.checkbox_flash).performClick();
        assertFalse(MainActivity.prefs.getBoolean("useFlash", true));
        CheckBox fit = fragment.requireView().findViewById(R.id.checkbox_googlefit);
        fit.performClick();
        assertTrue(MainActivity.prefs.getBoolean("google_fit", false));
        fit.performClick();
        assertFalse(MainActivity.prefs.getBoolean("google_fit", true));
    }

    @Test
    public void exportWritesEveryRecordAndOffersTheFile() throws Exception {
        MainActivity activity = Hosts.activity();
        // Two readings 600 000 ms, ten minutes, apart; each should become one CSV row, in this
        // order.
        Hosts.record(72, "rest", 1_700_000_000_000L);
        Hosts.record(130, "run", 1_700_000_600_000L);
        SettingsFragment fragment = Hosts.show(activity, new SettingsFragment());
        fragment.requireView().findViewById(R.id.export_button).performClick();

        // The fragment starts a chooser wrapping the send intent, so the stream, subject and file
        // are read from its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.galravan.heartrate.app.fileprovider", uri.getAuthority());
        String name = send.getStringExtra(Intent.EXTRA_SUBJECT);
        // The subject is the file name stamped with date and time, and the same name finds the
        // file in the app's files directory below.
        assertTrue(name, name.matches("MyHeartRates_\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.csv"));

        List<String> lines = Files.readAllLines(new File(activity.getFilesDir(), name).toPath(), StandardCharsets.UTF_8);
        // One header line and one line per stored record: 1 + 2 = 3.
        assertEquals(3, lines.size());
        assertEquals("Data,Time,HeartRate,Label", lines.get(0));
        // four columns, though the date ("Nov 14, 2023") holds a comma
        assertTrue(lines.get(1), lines.get(1).matches("\"[^\"]+\",\"[^\"]+\",72,\"rest\""));
        assertTrue(lines.get(2), lines.get(2).matches("\"[^\"]+\",\"[^\"]+\",130,\"run\""));
    }
}
