/*
 * Robolectric tests of HeartRateFragment hosted in MainActivity. One test runs a full measurement,
 * from synthetic camera frames through the save dialog to the database and the fit samples. The
 * other checks the worker thread across pause and resume. hostFragment prepares the beep, the
 * camera permission and the preferences, adds the fragment, and advances the looper past the
 * one-second preview fallback. RatingDialogTest reuses it. camera() and the worker check read
 * private fields by reflection, so renaming camera, processingThread or worker breaks these tests.
 */
package com.galravan.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.hardware.Camera;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.android.gms.fitness.Fitness;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HeartRateFragmentTest {

    /** Hosts the fragment in MainActivity, as both shells do, and returns it resumed. */
    static HeartRateFragment hostFragment() {
        Hosts.knowBeep();
        DrawerShellTest.grantCamera();
        Fitness.disable(null);
        // Settings' "Save to Google Fit" box, ticked before this start
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("measurement_time", 10).putBoolean("google_fit", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HeartRateFragment fragment = new HeartRateFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        // the preview starts from the fragment's one-second fallback
        shadowOf(Looper.getMainLooper()).idleFor(1100, TimeUnit.MILLISECONDS);
        return fragment;
    }

    static Camera camera(HeartRateFragment fragment) throws Exception {
        // The fragment's camera is private, so it is read by reflection to reach its preview size
        // and callback.
        Field field = HeartRateFragment.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(fragment);
    }

    @Test
    public void pulsingFingerIsMeasuredAndSavedWithItsLabel() throws Exception {
        HeartRateFragment fragment = hostFragment();
        Camera camera = camera(fragment);
        Camera.Size size = camera.getParameters().getPreviewSize();
        TextView prompt = fragment.requireView().findViewById(R.id.text);

        // a red, covered lens whose brightness pulses at 1.2 Hz (72 bpm), for more than 10 s
        long start = System.currentTimeMillis();
        Dialog saveDialog = null;
        // Sends at most 600 frames, about 30 per second for 20 s, and stops as soon as the save
        // dialog shows.
        for (int frame = 0; frame < 30 * 20 && saveDialog == null; frame++) {
            double t = (System.currentTimeMillis() - start) / 1000.0;
            // Luma is 80 ± 6 along a 1.2 Hz sine of wall-clock time. At t = 0.2083 s the sine
            // peaks and luma is 86.
            int luma = 80 + (int) Math.round(6 * Math.sin(2 * Math.PI * 1.2 * t));
            shadowOf(camera).invokePreviewCallback(YuvConverterTest.frame(size.width, size.height, luma, 108, 188));
            // The prompt is checked and tapped after the first frame, so the measurement starts
            // with a frame already delivered.
            if (frame == 0) {
                assertEquals("Tap here to start", prompt.getText().toString());
                prompt.performClick();
            }
            // The sleep is real because t comes from the wall clock, so the signal's timing
            // follows the frames.
            Thread.sleep(33);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest instanceof SaveHeartRateDialog && latest.isShowing()) {
                saveDialog = latest;
            }
        }
        assertTrue("the save dialog opens once measured", saveDialog != null);
        int shown = Integer.parseInt(((TextView) saveDialog.findViewById(R.id.text_popup)).getText().toString());
        // Allows up to 3 bpm either side of the 72 that the signal encodes.
        assertTrue("bpm " + shown, Math.abs(shown - 72) <= 3);

        ((TextView) saveDialog.findViewById(R.id.autoCompleteTextView)).setText(" Rest ");
        saveDialog.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<HeartRateRecord> records = MainActivity.database.getAllRecords2();
        assertEquals(1, records.size());
        assertEquals(shown, records.get(0).getBpm());
        assertEquals("rest", records.get(0).getLabel());
        // More than 90 stored samples show that the trace was saved with the record.
        assertTrue("the trace is kept", records.get(0).parseValues().length > 90);
        List<long[]> fitSamples = Fitness.getSamples();
        assertEquals(1, fitSamples.size());
        // Element 1 of the fit sample holds the bpm.
        assertEquals(shown, fitSamples.get(0)[1]);
        // Pausing ends the worker thread that the fragment started.
        fragment.onPause();
    }

    @Test
    public void pauseStopsTheWorkerThatResumeReplaces() throws Exception {
        HeartRateFragment fragment = hostFragment();
        // processingThread and its worker field are private, so they are read by reflection.
        Field processing = HeartRateFragment.class.getDeclaredField("processingThread");
        processing.setAccessible(true);
        Object thread = processing.get(fragment);
        Field worker = thread.getClass().getDeclaredField("worker");
        worker.setAccessible(true);
        Thread first = (Thread) worker.get(thread);
        fragment.onPause();
        fragment.onResume();
        // join waits up to 2 s for the first worker to end before the assertion.
        first.join(2000);
        assertFalse("the paused worker still runs", first.isAlive());
        // Resume put a new, live worker thread into the same field.
        assertTrue(((Thread) worker.get(thread)).isAlive());
        fragment.onPause();
    }
}
