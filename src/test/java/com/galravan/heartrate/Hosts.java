package com.galravan.heartrate;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Test helper: starts MainActivity, as both shells do, and shows a screen in it. */
final class Hosts {
    private Hosts() {
    }

    static MainActivity activity() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static <F extends Fragment> F show(MainActivity activity, F fragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    /** MediaPlayer.create (HeartRateFragment's beep) needs to know the sound it plays. */
    static void knowBeep() {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(80, 0));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a record as the measurement job does. */
    static void record(int bpm, String label, long time) {
        HeartRateRecord record = new HeartRateRecord(bpm, label, time, null);
        MainActivity.database.insert(record);
    }
}
