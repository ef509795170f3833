package com.galravan.heartrate;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.fitness.Fitness;

/**
 * Shared base of both main activities (the drawer one and the compose one). It holds what the
 * fragments and dialogs read as statics, sets them up in onCreate, and switches Google Fit on and
 * off (on in onCreate while the google_fit preference is on). The settings below the database
 * are plain defaults.
 */
public class MainActivity extends AppCompatActivity {
    public static SharedPreferences prefs;
    public static Context context;
    public static ExerciseDatabase database;
    /** The ad banner of the shell that shows one; null where there is none. */
    public static AdView adView;

    public static String saveTraceDefault = "yes";
    /** Seconds. */
    public static int defaultMeasurementTime = 20;
    /** "recommendation", "simple" or "star_system". */
    public static String ratingDialogType = "simple";
    public static String altRateDialog = "no";
    /** "original", "full" or "button". */
    public static String lightSensorMode = "original";
    public static String showFlashToggle = "yes";
    /** Frames per second of the resampled signal. */
    public static int filterSettings = 30;
    public static double sensitivityThreshold = 0.006;
    /** The number of measurements before the first rating prompt. */
    public static int rateMinId = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        database = new ExerciseDatabase(context);
        if (prefs.getBoolean("google_fit", false)) {
            enableGoogleFit();
        }
    }

    public void enableGoogleFit() {
        Fitness.enable(this);
    }

    public void disableGoogleFit() {
        Fitness.disable(this);
    }

    public static void saveToGoogleFit(int bpm, long time, Context context) {
        Fitness.insertHeartRate(context, bpm, time);
    }
}
