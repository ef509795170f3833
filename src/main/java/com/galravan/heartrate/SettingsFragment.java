/*
 * Builds the settings screen, where each control is loaded from MainActivity.prefs and writes its
 * change straight back through one shared editor. The checkboxes and the sensitivity bar store
 * booleans and a position from 0 to 3; the measurement time, birth year and weight fields parse
 * their text on every edit and store it only when it passes a range check. The export button
 * writes all records from MainActivity.database to a timestamped CSV file in private app storage
 * and offers it to other apps through a file provider share intent.
 */
package com.galravan.heartrate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SettingsFragment extends Fragment {
    /**
     * These fields keep the last value parsed from their inputs; the preference, not the field, is
     * what the app reads later.
     */
    private EditText weightInput;
    private int weight;

    private EditText birthYearInput;
    private int birthYear;

    private EditText measurementTimeInput;
    private int measurementTime;

    @Override
    public void onPause() {
        super.onPause();
        
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.settings_layout, container, false);

        // One editor serves all listeners; each put is followed right away by apply or commit, so
        // no change waits for another control.
        final SharedPreferences.Editor editor = MainActivity.prefs.edit();

        final CheckBox gFit = (CheckBox) v.findViewById(R.id.checkbox_googlefit);
        // The saved state is set before the listener is attached, so restoring it does not call
        // enableGoogleFit or disableGoogleFit.
        gFit.setChecked(MainActivity.prefs.getBoolean("google_fit", false));
        gFit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("google_fit", isChecked);
                editor.apply();

                MainActivity ma = ((MainActivity) requireActivity());
                // The host must be MainActivity, or the cast fails.
                if (isChecked)
                    ma.enableGoogleFit();
                else
                    ma.disableGoogleFit();
            }
        });

        final CheckBox beep = (CheckBox) v.findViewById(R.id.checkbox_sound);
        beep.setChecked(MainActivity.prefs.getBoolean("beep", false));
        beep.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("beep", isChecked);
                editor.apply();
            }
        });

        final CheckBox useFlash = (CheckBox) v.findViewById(R.id.checkbox_flash);
        useFlash.setChecked(MainActivity.prefs.getBoolean("useFlash", true));
        useFlash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("useFlash", isChecked);
                editor.apply();
            }
        });

        final CheckBox saveTrace = (CheckBox) v.findViewById(R.id.checkbox_save_trace);
        // With no stored value the default comes from MainActivity.saveTraceDefault, checked only
        // when it equals "yes".
        saveTrace.setChecked(MainActivity.prefs.getBoolean("saveTrace", MainActivity.saveTraceDefault.equals("yes")));
        saveTrace.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("saveTrace", isChecked);
                editor.apply();
            }
        });

        SeekBar seekBar = (SeekBar) v.findViewById(R.id.seek_bar);
        final TextView sensitivityLabel = (TextView) v.findViewById(R.id.sensitivity_label);

        // Positions 0 to 3 map to Low, Medium, High and Very high, defaulting to 1 (Medium); any
        // other stored value leaves the label as the layout defines it.
        int seekPos = MainActivity.prefs.getInt("sensitivity", 1);

        if (seekPos == 0)
            sensitivityLabel.setText("SENSITIVTY: " + "Low");
        else if (seekPos == 1)
            sensitivityLabel.setText("SENSITIVTY: " + "Medium");
        else if (seekPos == 2)
            sensitivityLabel.setText("SENSITIVTY: " + "High");
        else if (seekPos == 3)
            sensitivityLabel.setText("SENSITIVTY: " + "Very high");

        // Progress is restored before the change listener exists, so showing the screen writes
        // nothing.
        seekBar.setProgress(seekPos);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Runs for every step of a drag, so each step is stored and the label follows it.
            public void onProgressChanged(SeekBar seekBar, int seekPos, boolean fromUser) {
                editor.putInt("sensitivity", seekPos);
                editor.apply();

                if (seekPos == 0)
                    sensitivityLabel.setText("SENSITIVTY: " + "Low");
                else if (seekPos == 1)
                    sensitivityLabel.setText("SENSITIVTY: " + "Medium");
                else if (seekPos == 2)
                    sensitivityLabel.setText("SENSITIVTY: " + "High");
                else if (seekPos == 3)
                    sensitivityLabel.setText("SENSITIVTY: " + "Very high");

            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        measurementTimeInput = (EditText) v.findViewById(R.id.edittext_measurement_time);
        // MainActivity.defaultMeasurementTime applies until the user first saves a value.
        measurementTime = MainActivity.prefs.getInt("measurement_time", MainActivity.defaultMeasurementTime);
        measurementTimeInput.setText(String.valueOf(measurementTime));

        measurementTimeInput.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        // An empty field is skipped, keeping the last stored time while the user
                        // retypes.
                        if (!measurementTimeInput.getText().toString().equals("")) {
                            measurementTime = Integer.parseInt(measurementTimeInput.getText().toString());

                            // minimum measurement time
                            if (measurementTime < 10)
                                measurementTime = 10;

                            // The clamp changes only the stored value, not the text: typing "30"
                            // first stores 10 for "3", then 30; typing "5" stores 10 while the
                            // field still shows 5.
                            editor.putInt("measurement_time", measurementTime);
                            // commit writes synchronously, unlike the apply calls used by the
                            // other controls.
                            editor.commit();

                        }
                    }
                });


        birthYearInput = (EditText) v.findViewById(R.id.edittext_yob);
        // 1 means "not set"
        birthYear = MainActivity.prefs.getInt("birthYear", 1);
        // The stored 1 marks an unset year and is shown as an empty field.
        if (birthYear == 1)
            birthYearInput.setText("");
        else
            birthYearInput.setText(String.valueOf(birthYear));

        birthYearInput.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        if (!birthYearInput.getText().toString().equals("")) {
                            birthYear = Integer.parseInt(birthYearInput.getText().toString());

                            // Only years from 1901 to 2015 are stored: while typing "1985" the
                            // values 1, 19 and 198 fail and are skipped, and 1985 is saved; a
                            // later out-of-range entry keeps the old year.
                            if ((birthYear > 1900) & (birthYear < 2016)) {
                                editor.putInt("birthYear", birthYear);
                                editor.commit();
                            }
                        } else {
                            // Clearing the field stores the unset marker 1 again.
                            editor.putInt("birthYear", 1);
                            editor.commit();
                        }
                    }
                });


        weightInput = (EditText) v.findViewById(R.id.edittext_weight);
        // 1 means "not set"
        weight = MainActivity.prefs.getInt("weight", 1);
        // As for the birth year, 1 is the unset marker and shows as empty.
        if (weight == 1)
            weightInput.setText("");
        else
            weightInput.setText(String.valueOf(weight));

        weightInput.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        if (!weightInput.getText().toString().equals("")) {
                            weight = Integer.parseInt(weightInput.getText().toString());

                            // Weights from 11 to 399 are stored; typing "75" skips 7, then saves
                            // 75.
                            if ((weight > 10) & (weight < 400)) {
                                editor.putInt("weight", weight);
                                editor.commit();
                            }
                        } else {
                            editor.putInt("weight", 1);
                            editor.commit();
                        }
                    }
                });

        Button exportButton = (Button) v.findViewById(R.id.export_button);

        exportButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // A null result means the export failed, so nothing is shared.
                String fileLocation = exportDataToCsv();

                if (fileLocation != null) {
                    // The file lives in the app's private files directory, so it is shared through
                    // a content URI from the file provider with this authority.
                    File filelocation = requireActivity().getFileStreamPath(fileLocation);
                    Uri path = FileProvider.getUriForFile(requireActivity(), "com.galravan.heartrate.app.fileprovider", filelocation);
                    Intent fileIntent = new Intent(Intent.ACTION_SEND);
                    fileIntent.setType("text/plain");
                    // The file name is used as the subject in apps that show one.
                    fileIntent.putExtra(Intent.EXTRA_SUBJECT, fileLocation);
                    fileIntent.putExtra(Intent.EXTRA_STREAM, path);
                    startActivity(Intent.createChooser(fileIntent, "Saving Data"));
                }
            }
        });

        return v;
    }

    // Exports the app data to a new CSV file
    protected String exportDataToCsv() {
        // Year, month, day, hour, minute and second all come from the same Calendar, since each %<
        // reuses the previous argument.
        final String fileName =
                String.format(Locale.getDefault(),
                        "MyHeartRates_%tY-%<tm-%<td_%<tH-%<tM-%<tS.csv", Calendar.getInstance());
        FileOutputStream outputStream;

        try {
            // MODE_PRIVATE replaces any file with the same name; names differ whenever exports are
            // at least a second apart.
            outputStream = requireActivity().openFileOutput(fileName, Context.MODE_PRIVATE);

            // Four columns per record: date, time, the bpm value and the label.
            String header =
                    String.format("Data,Time,HeartRate,Label%n");
            outputStream.write(header.getBytes());
            // The list comes from getAllRecords2, so it holds every stored row in the order the
            // query returns them.
            List<HeartRateRecord> records = MainActivity.database.getAllRecords2();

            // Date and time use the device's default locale style, which may contain commas, so
            // the line quotes them.
            DateFormat dateFormat = DateFormat.getDateInstance();
            DateFormat timeFormat = DateFormat.getTimeInstance();
            for (HeartRateRecord bpm : records) {
                // Text fields are quoted, with quotes doubled, since dates and labels may hold commas.
                final String csvLine =
                        String.format(Locale.getDefault(), "\"%s\",\"%s\",%d,\"%s\"%n",
                                dateFormat.format(bpm.getTimestamp()),
                                timeFormat.format(bpm.getTimestamp()),
                                bpm.getBpm(),
                                String.valueOf(bpm.getLabel()).replace("\"", "\"\""));
                // The bytes use the platform default charset.
                outputStream.write(csvLine.getBytes());
            }
            outputStream.close();
            return fileName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
