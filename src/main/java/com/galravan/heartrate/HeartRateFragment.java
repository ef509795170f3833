/*
 * Measures heart rate from camera preview frames while a finger covers the lens, shows a live
 * trace and result, and stores readings. Each frame reaches PreviewFrameCallback, which converts
 * it, drives the torch, decides when a run starts and ends, and appends timestamped samples to
 * readings. ProcessingThread repeatedly filters readings, fills viewBuffer, derives heartRate and
 * signalAmplitude, redraws the plot and can beep. The frame callback and the worker share
 * readings, viewBuffer, heartRate, signalAmplitude, measuring and the sample marks waitToDraw,
 * liftOffStart and drawStart. onResume must open the camera, load settings and prepare parameters
 * before the worker starts; onPause stops the worker and releases the camera. A finished run opens
 * the save dialog, whose dismissal stores the record, refreshes today's statistics and may ask for
 * a rating.
 */
package com.galravan.heartrate;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.feedback.RateUsDialog;
import app.feedback.RateUsDialogV2;
import app.feedback.RecommendationRatingDialog;
import app.feedback.StarRatingDialog;

import util.RangeUtil;

import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Registered as a SensorEventListener only for the light sensor, whose readings set
 * motionThreshold and stillDevice while the torch is off.
 */
public class HeartRateFragment extends Fragment implements SensorEventListener {

    /**
     * The static views are assigned in onCreateView so the static methods resetDisplay and
     * loadSettings can reach them; they hold the views of the most recently created layout.
     */
    private static ProgressBar progressBar;
    private static boolean googleFitEnabled;
    /**
     * Rebuilt by loadSettings on every resume; both ProcessingThread and computeTrace run readings
     * through it.
     */
    static HeartSignalFilter signalFilter;
    static boolean flashEnabled = true;
    /** minimal signal amplitude for a valid reading **/
    static double threshold = 1*0.006;
    private static boolean saveTrace;
    public static ImageView flashIcon;
    /** duration of a heart rate reading in milliseconds **/
    public static int interval;
    /**
     * The dismissed save dialog stores the measurement only while this is true.
     */
    public static boolean resultReady;
    public static HeartRateRecord currentMeasurement;
    /**
     * Written by the worker thread from the peak-rate estimate; the frame callback treats it as
     * valid only when it lies strictly between 35 and 210.
     */
    static int heartRate;
    static ImageView heartIcon;
    /**
     * Filtered trace of the finished run, set by computeTrace and attached to the saved record
     * only when saveTrace is on.
     */
    static float[] ppgVals;
    /** true while waiting for a finger on the lens **/
    static boolean waitzone;
    /** true while the "tap here to start" prompt is shown **/
    static boolean promptShown;
    private static TextView bpm;
    private static TextView bpmMainLab;
    /**
     * Requested preview size, overwritten by startCameraPreview with the size set in its
     * parameters; every frame is converted using these dimensions.
     */
    private static int previewWidth;
    private static int previewHeight;

    float latestFiltered;
    private int cameraIndex;
    private long startTime; // starting time of measurement
    private Camera camera;
    private TextView avg_bpm;
    private TextView min_bpmTV;
    private TextView max_bpmTV;
    private boolean flashSupported;
    private ObjectAnimator animator;
    private XYPlot hrPlot;
    private SaveHeartRateDialog dialog;
    private Vibrator v;
    /**
     * Second value of the peak-rate estimate; a rate is shown or accepted only while this exceeds
     * threshold.
     */
    private double signalAmplitude;
    /** time after which the displayed heart rate is updated next **/
    private double nextDisplayUpdate;
    /**
     * Upper bound for the largest recent frame value before the torch may switch on; onResume sets
     * 130 and light-sensor readings can lower it.
     */
    private int motionThreshold;
    /**
     * Sample-count marks in readings: waitToDraw gates exposure locking, liftOffStart is the count
     * past which a lifted finger cancels the run, and drawStart is the count the worker needs
     * before drawing and the oldest index it copies.
     */
    private int waitToDraw;
    private int liftOffStart;
    private int drawStart;
    private DecimalFormat decimalFormat;
    private SensorManager sensorManager;
    private Sensor lightSensor;
    /** milliseconds since the start of the measurement **/
    private double elapsedMillis;
    SurfaceView preview;
    boolean beepEnabled;
    MediaPlayer beepsound;
    int maxHeartRate;
    float lightLevel;
    /**
     * Index into the worker's filtered array where the beep search resumes; it starts at 1 so the
     * neighbour at sampleCursor-1 exists.
     */
    int sampleCursor;

    /**
     * Number of most recent frame values whose maximum is compared with motionThreshold before the
     * torch may switch on.
     */
    private final int peakWindowSize = 10;
    private final int drawBufferMiliInit = 25;
    private final int rawSignalOffset = 0;
    private final int videoDelay = 25;
    private final int torchDelay = 25;
    /**
     * Matches viewBuffer's length; the plot shows its newer half, which is why dataShow and
     * PulseSeries hold 150 values.
     */
    private final int bufferSize = 300;

    /**
     * True unless the light sensor reports a brighter level; while true, enableTorch shows the tap
     * prompt once instead of switching the torch on by itself.
     */
    boolean stillDevice = true;
    /**
     * The first three converted values of each frame, collected only while waiting;
     * isStableReading checks their last five, and every cancel or prepare clears them.
     */
    ArrayList<Float> redvals = new ArrayList<>();
    ArrayList<Float> grnvals = new ArrayList<>();
    ArrayList<Float> bluvals = new ArrayList<>();
    boolean surfaceReady = false;
    /**
     * Read by the worker thread, hence volatile; true from startMeasurement until
     * cancelMeasurement or prepareMeasurement clears it.
     */
    private volatile boolean measuring = false;
    /** signal samples acquired from the camera view **/
    List<FloatPair> readings = Collections.synchronizedList(new ArrayList<>());
    private PreviewFrameCallback previewCallback = new PreviewFrameCallback();
    private SurfaceHolder surfaceHolder = null;
    /**
     * views at the bottom of the screen to display BPM of the current day
     **/
    private TextView avgLab = null;
    private TextView minLab = null;
    private TextView maxLab = null;
    private TextView bpmLab1 = null;
    private TextView bpmLab2 = null;
    private TextView bpmLab3 = null;
    /**
     * if the torch is on or off
     **/
    private boolean torchOn = false;
    /**
     * if the exposure registers are locked
     **/
    private boolean exposureLocked = false;
    /** array containing points to display on the plot **/
    private float[] dataShow = new float[150];
    /** circular buffer for displaying raw data **/
    private final float[] viewBuffer = new float[300];
    private final ProcessingThread processingThread = new ProcessingThread();
    /**
     * Truncated fourth converted value of each frame, used as the motion window for the torch;
     * cleared whenever the torch switches on or off and on resume.
     */
    private ArrayList<Integer> recentHeartValues = new ArrayList<>();

    /**
     * Runs whenever the save dialog closes, however it was closed.
     */
    private void onMeasureDismissed(DialogInterface dialogInterface){
        if(resultReady){
            saveMeasurement();
        }
    }
    /**
     * Ends the current run. The progress bar, whose full value is 200, is animated back to 0 over
     * 500 ms only when it has not filled; a full bar stays full. Clearing the three colour lists
     * means isStableReading needs six fresh frames before another run can start.
     */
    private void cancelMeasurement(){
        unlockAutoExposure();
        int currentSteps = progressBar.getProgress();
        if (currentSteps<200){
            animator.setValues(PropertyValuesHolder.ofInt("progress", currentSteps,0));
            animator.setDuration(500L);
            animator.start();
        }
        turnOffTorch();
        measuring = false;
        redvals.clear();
        grnvals.clear();
        bluvals.clear();
    }
    /**
     * Returns without a dialog when the shouldRate preference is false, when count is below the
     * rateMinId value, or when ratingDialogType matches no case. Each chosen dialog gets a
     * transparent window background and the count before it is shown; the simple type picks
     * between two dialog classes by altRateDialog.
     */
    private void showRatingDialog(long count) {
            if(!MainActivity.prefs.getBoolean("shouldRate", true) || count< MainActivity.prefs.getInt("rateMinId", MainActivity.rateMinId)){
                return;
            }
            androidx.appcompat.app.AppCompatDialog rdialog;
            switch (MainActivity.ratingDialogType){
                case "recommendation":
                    rdialog = new RecommendationRatingDialog(requireActivity());
                    if (rdialog.getWindow() != null) {
                        rdialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    }
                    ((RecommendationRatingDialog)rdialog).setMeasurementCount((int)count);
                    break;
                case "simple":
                    if(MainActivity.altRateDialog.equals("yes")){
                        rdialog = new RateUsDialogV2(requireActivity());
                        if (rdialog.getWindow() != null) {
                            rdialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        }
                        ((RateUsDialogV2)rdialog).setMeasurementCount((int)count);
                    }else {
                        rdialog = new RateUsDialog(requireActivity());
                        if (rdialog.getWindow() != null) {
                            rdialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        }
                        ((RateUsDialog)rdialog).setMeasurementCount((int)count);
                    }

                    break;
                case "star_system":
                    rdialog = new StarRatingDialog(requireActivity());
                    if (rdialog.getWindow() != null) {
                        rdialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    }
                    ((StarRatingDialog)rdialog).setMeasurementCount((int)count);
                    break;
                default:
                    return;
            }
            rdialog.show();
    }

    /**
     * Nulling the field lets the many camera != null checks skip camera work after release.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
    /**
     * Any held camera is released first. On failure the error is logged, camera stays null and
     * false is returned, so later null checks skip camera work.
     */
    private boolean openCamera(int id) {
        boolean result = false;
        try {
            releaseCamera();
            camera = Camera.open(id);
            result = true;
        } catch (Exception e) {
            Log.e(getString(R.string.app_name),
                    "failed to open Camera");
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Builds the record from the latest heartRate, the current time and the label chosen in the
     * save dialog, then inserts it; the value insert returns is passed on as the measurement count
     * for the rating check. Daily statistics are recomputed after the insert so today's figures
     * include this record, and the Google Fit upload uses the same timestamp.
     */
    private void saveMeasurement() {
        currentMeasurement = new HeartRateRecord(0,"",0L,null);
        currentMeasurement.setBpm(heartRate);
        currentMeasurement.setTimestamp(System.currentTimeMillis());
        currentMeasurement.setLabel(SaveHeartRateDialog.savedLabel);
        if(saveTrace){
            currentMeasurement.setValues(ppgVals);
        }
        long count = MainActivity.database.insert(currentMeasurement);
        showRatingDialog(count);
        updateDailyStats();
        if(googleFitEnabled){
            MainActivity.saveToGoogleFit(heartRate, currentMeasurement.getTimestamp(),getContext());
        }
    }
    /**
     * Colours the heart icon by share of maxHeartRate: up to 55% green, above that up to 75%
     * yellow, beyond that red. With maxHeartRate 185 the limits are 101.75 and 138.75, so 120 bpm
     * shows yellow and 140 red.
     */
    private void updateDisplay(){
        bpm.setText(decimalFormat.format(heartRate));
        if (heartRate <= maxHeartRate*0.55) {
            heartIcon.setColorFilter(Color.rgb(40,180,40));
        }else if (heartRate > maxHeartRate*0.55 & heartRate <= maxHeartRate*0.75){
            heartIcon.setColorFilter(Color.rgb(250, 230, 80));
        }else if (heartRate > maxHeartRate*0.75){
            heartIcon.setColorFilter(Color.rgb(195,25,25));
        }else{
            return;
        }
    }
    /**
     * Runs the whole sample list through the filter once more to get the trace saved with the
     * record.
     */
    private void computeTrace(){
        ppgVals = signalFilter.processSamples(readings);
    }
    /**
     * Each setting is read in its own try block, so a NullPointerException, for example before the
     * preferences or the flash icon exist, skips only that setting and leaves its previous value.
     * The measurement-time preference is in seconds: 30 becomes an interval of 30000 ms.
     */
    public static void loadSettings() {
        try{
            interval = MainActivity.prefs.getInt("measurement_time", MainActivity.defaultMeasurementTime)*1000;
        }catch(NullPointerException e){
            System.out.println("NullPointerException thrown!");
        }
        try{
            signalFilter = new HeartSignalFilter(MainActivity.filterSettings);
        }catch(NullPointerException e){
            System.out.println("NullPointerException thrown!");
        }try{
            saveTrace = MainActivity.prefs.getBoolean("saveTrace", MainActivity.saveTraceDefault.equals("yes"));
        }catch(NullPointerException e){
            System.out.println("NullPointerException thrown!");
        }
        try{
            // Sensitivity 0 selects the fixed threshold 0.015; any other value takes the threshold
            // from MainActivity.
            int sensitivity = MainActivity.prefs.getInt("sensitivity", 1);
            if (sensitivity==0){
                threshold = 1*0.015;
            }else{
                threshold = MainActivity.sensitivityThreshold;
            }
        }catch(NullPointerException e){
            System.out.println("NullPointerException thrown!");
        }
        try {
            flashEnabled = MainActivity.prefs.getBoolean("useFlash", true);
            // The toggle is hidden unless showFlashToggle is "yes"; flashEnabled is still read
            // from preferences either way.
            boolean flashed = MainActivity.showFlashToggle.equals("yes");
            if (flashed) {
                flashIcon.setVisibility(View.VISIBLE);
                if(flashEnabled){
                    if (flashIcon != null) {
                        flashIcon.setImageResource(R.drawable.ic_baseline_flash_on_24);
                    }
                }else{
                    if (flashIcon != null) {
                        flashIcon.setImageResource(R.drawable.ic_baseline_flash_off_24);
                    }

                }
            } else {
                flashIcon.setVisibility(View.GONE);
            }
        } catch(NullPointerException e){
            System.out.println("NullPointerException thrown!");
        }
    }

    /**
     * Draws a single PulseSeries, which reads dataShow at draw time, so each redraw shows the
     * newest values without re-adding the series. The fixed range and the 0..150 domain, matching
     * the series size, keep the axes from rescaling between redraws.
     */
    private void setupPlot() {
        XYSeries series1 = new PulseSeries("Sine 1");
        int meta = ContextCompat.getColor(MainActivity.context, R.color.secondary);
        LineAndPointFormatter formatter = new LineAndPointFormatter(meta, null, null, null);
        formatter.getLinePaint().setStrokeJoin(Paint.Join.ROUND);
        formatter.getLinePaint().setStrokeWidth(4);
        Paint linePaint = new Paint();
        linePaint.setAlpha(144);
        linePaint.setShader(new LinearGradient(0, 0, 0, 255,
                meta, meta, Shader.TileMode.CLAMP));

        formatter.setFillPaint(linePaint);
        hrPlot.addSeries(series1, formatter);
        Double x = -1.1;
        Double y = 1.1;
        hrPlot.setRangeBoundaries(x, y, BoundaryMode.FIXED);
        hrPlot.setDomainBoundaries(0, 150, BoundaryMode.FIXED);
    }
    /**
     * Starts a run: the progress bar animates from 0 to 200 over interval, viewBuffer is zeroed so
     * no earlier trace is drawn, startTime is reset so elapsedMillis counts from here, and the
     * first displayed rate waits until 1000 ms.
     */
    private void startMeasurement() {
        bpm.setText("--");
        heartIcon.setColorFilter(Color.rgb(160,160,160));
        animator.setValues(PropertyValuesHolder.ofInt("progress",0,200));
        animator.setDuration(interval);
        animator.start();
        synchronized (viewBuffer) {
            Arrays.fill(viewBuffer, 0);
        }
        startTime = System.currentTimeMillis();
        elapsedMillis = 0;
        readings.clear();
        measuring = true;
        nextDisplayUpdate = 1000;
        sampleCursor = 1;
        signalAmplitude = 0;
        waitToDraw = drawBufferMiliInit;
        liftOffStart = rawSignalOffset + drawBufferMiliInit;
        // These are the defaults until torch activation or exposure locking move them: waitToDraw
        // 25, liftOffStart 25, drawStart 50.
        drawStart = drawBufferMiliInit + videoDelay;
    }
    /**
     * Clears the frame callback, stops the preview and releases the camera, leaving camera null so
     * onResume has to open it again.
     */
    private void stopCameraPreview() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
    /**
     * Scans every stored record and keeps those whose year and day of year match today; the inner
     * loop runs once, for offset 0. The mean uses integer division, so 70 and 75 give 72. With no
     * record today the values are blanked and their labels hidden; min starts at 210 and max at 0
     * but are shown only when count is positive.
     */
    private void updateDailyStats(){
        int bpmValue;
        int count = 0, min_bpm = 210, max_bpm = 0, meanBpm, total=0;
        for(HeartRateRecord record: MainActivity.database.getAllRecords2()){
            long timestamp = record.getTimestamp();
            Calendar cAll = Calendar.getInstance();
            cAll.setTime(new Date(timestamp));
            for(int i=0; i< 1; ++i){
                Calendar cNow = Calendar.getInstance();
                cNow.add(Calendar.DAY_OF_YEAR,-i);
                if((cNow.get(Calendar.YEAR) == cAll.get(Calendar.YEAR) && cNow.get(Calendar.DAY_OF_YEAR) == cAll.get(Calendar.DAY_OF_YEAR))){
                    count++;
                    bpmValue = record.getBpm();
                    total+= bpmValue;
                    if (bpmValue < min_bpm) min_bpm = bpmValue;
                    if (bpmValue > max_bpm) max_bpm = bpmValue;
                }
            }
        }
        if(count > 0){
            meanBpm = total/count;
            avg_bpm.setText(decimalFormat.format(meanBpm));
            min_bpmTV.setText(decimalFormat.format(min_bpm));
            max_bpmTV.setText(decimalFormat.format(max_bpm));
            avgLab.setVisibility(View.VISIBLE);
            minLab.setVisibility(View.VISIBLE);
            maxLab.setVisibility(View.VISIBLE);
            bpmLab1.setVisibility(View.VISIBLE);
            bpmLab2.setVisibility(View.VISIBLE);
            bpmLab3.setVisibility(View.VISIBLE);
        }else{
            avg_bpm.setText("");
            min_bpmTV.setText("");
            max_bpmTV.setText("");
            avgLab.setVisibility(View.INVISIBLE);
            minLab.setVisibility(View.INVISIBLE);
            maxLab.setVisibility(View.INVISIBLE);
            bpmLab1.setVisibility(View.INVISIBLE);
            bpmLab2.setVisibility(View.INVISIBLE);
            bpmLab3.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Restores the large "--" display and sets waitzone, which lets enableTorch switch the torch
     * on again; promptShown stays true, so the tap prompt does not return until a result or a
     * resume clears it.
     */
    static void resetDisplay() {
        bpm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 64);
        bpm.setText("--");
        heartIcon.setVisibility(View.VISIBLE);
        heartIcon.setColorFilter(Color.rgb(160,160,160));
        progressBar.setProgress(0);
        bpmMainLab.setVisibility(View.VISIBLE);
        waitzone = true;
    }
    /**
     * Clears both locks where supported and marks exposure unlocked so lockAutoExposure may lock
     * again; does nothing without a camera.
     */
    private void unlockAutoExposure(){
        if(camera != null){
            Camera.Parameters params = camera.getParameters();
            if(params.isAutoExposureLockSupported()){
                params.setAutoExposureLock(false);
            }
            if(params.isAutoWhiteBalanceLockSupported()){
                params.setAutoWhiteBalanceLock(false);
            }
            camera.setParameters(params);
            exposureLocked = false;
        }
    }
    /**
     * Locks exposure and white balance once per unlock, and only after readings has grown past
     * waitToDraw, which enableTorch places 25 samples after the torch switches on.
     */
    private void lockAutoExposure(){
        if((!exposureLocked)&(readings.size()>waitToDraw)){
            Camera.Parameters params = camera.getParameters();
            if(params.isAutoExposureLockSupported() & !params.getAutoExposureLock()){
                params.setAutoExposureLock(true);
            }
            if(params.isAutoWhiteBalanceLockSupported() & !params.getAutoWhiteBalanceLock()){
                params.setAutoWhiteBalanceLock(true);
            }
            camera.setParameters(params);
            exposureLocked = true;
            // The lift-off and drawing offsets restart from the sample count at the moment of
            // locking. With 30 readings, liftOffStart becomes 30 and drawStart 55, so drawing waits
            // videoDelay more samples.
            liftOffStart = readings.size() + rawSignalOffset;
            drawStart = readings.size() + videoDelay;
        }
    }
    /**
     * Acts only while the torch is on; clearing recentHeartValues restarts the motion window that
     * enableTorch checks.
     */
    private void turnOffTorch() {
        if(camera!=null & flashSupported & torchOn) {
            Camera.Parameters p = camera.getParameters();
            p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(p);
            recentHeartValues.clear();
            torchOn = false;
        }
    }
    private void enableTorch(){
        // With a still device the prompt is shown once: waitzone is cleared, which keeps the torch
        // off in the branch below until a tap on the prompt runs resetDisplay.
        if((stillDevice & (!promptShown))){
            waitzone = false;
            promptShown = true;
            bpm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            bpm.setText(R.string.tap_here_to_start);
            heartIcon.setVisibility(View.INVISIBLE);
            bpmMainLab.setVisibility(View.INVISIBLE);
        }
        if(flashSupported & (!torchOn) & waitzone ){
            // acc defaults to motionThreshold, which fails the strict comparison below, so the
            // torch waits for more than peakWindowSize values. With 40, 55 and 120 as the largest
            // of the last ten values and a threshold of 130, the maximum 120 passes.
            int acc = motionThreshold, lastItems = recentHeartValues.size();
            if (lastItems > peakWindowSize){
                acc = Collections.max(recentHeartValues.subList(lastItems-peakWindowSize,lastItems));
            }
            if(!dialog.isShowing() & acc < motionThreshold){
                Camera.Parameters p = camera.getParameters();
                p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(p);
                recentHeartValues.clear();
                torchOn = true;
                unlockAutoExposure();
                // Offsets restart from the current sample count: with 12 readings, waitToDraw and
                // liftOffStart become 37 and drawStart 62.
                int start = readings.size() + torchDelay;
                waitToDraw = start;
                liftOffStart = start + rawSignalOffset;
                drawStart = start + videoDelay;
            }
        }
    }
    /**
     * Picks the range with the largest product of its minimum and maximum, keeping the first on
     * ties. For [15000, 30000] and [30000, 30000] the products are 450000000 and 900000000, so the
     * second wins; if every product is zero the first entry is returned.
     */
    private static int[] setLargestFpsRange(List<int[]> fpsRanges) {
        int finalIndex = 0;
        int finalProduct = 0;
        for(int i = 0; i<fpsRanges.size(); i++) {
            int curFpsMin = fpsRanges.get(i)[0];
            int curFpsMax = fpsRanges.get(i)[1];
            if(curFpsMax*curFpsMin>finalProduct) {
                finalProduct = curFpsMin*curFpsMax;
                finalIndex = i;
            }
        }
        return fpsRanges.get(finalIndex);
    }
    /**
     * Returns the smallest supported size no wider and no taller than the request once both are in
     * landscape order, or null when none fits, in which case the caller keeps the current size. A
     * request of 1080 by 2340 becomes 2340 by 1080; among 320x240, 640x480 and 1920x1080 all fit
     * and 320x240 is chosen.
     */
    private Camera.Size choosePreviewSize(int desiredWidth,
                                          int desiredHeight, Camera.Parameters params) {
        int targetHeight = desiredHeight;
        int targetWidth = desiredWidth;
        // compare in landscape orientation
        if (targetWidth < targetHeight) {
            int temp = targetWidth;
            targetWidth = targetHeight;
            targetHeight = temp;
        }
        Camera.Size optimalSize = null;
        for (Camera.Size size : params.getSupportedPreviewSizes()) {
            if (size.width<=targetWidth  & size.height<=targetHeight){
                // keep the smallest size that fits
                if(optimalSize == null || size.width * size.height < optimalSize.width * optimalSize.height){
                    optimalSize = size;
                }
            }
        }
        return optimalSize;
    }
    /**
     * False without a camera, when no current flash mode is reported, or when the only supported
     * mode is off; any other mode list counts as support.
     */
    private boolean supportsFlash() {
        if (camera == null) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getFlashMode() == null) {
            return false;
        }
        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        if (supportedFlashModes == null || supportedFlashModes.isEmpty()
                || supportedFlashModes.size() == 1
                && supportedFlashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF)) {
            return false;
        }
        return true;
    }
    /**
     * Puts the fragment back in the waiting state with measuring false and exposure unlocked, then
     * applies the preview fps range chosen by setLargestFpsRange. flashSupported is computed last,
     * after the parameters are applied.
     */
    private void prepareMeasurement(){
        bpm.setText("--");
        heartIcon.setColorFilter(Color.rgb(160,160,160));
        progressBar.setProgress(0);
        measuring = false;
        redvals.clear();
        grnvals.clear();
        bluvals.clear();

        unlockAutoExposure();

        if(camera!=null) {
            Camera.Parameters params = camera.getParameters();

            //Select the highest fps for camera preview
            if (params.getSupportedPreviewFpsRange()!=null){
                int[] fpsRange = setLargestFpsRange(params.getSupportedPreviewFpsRange());
                int fpsMin = fpsRange[0];
                int fpsMax = fpsRange[1];
                params.setPreviewFpsRange(fpsMin, fpsMax);
            }
            camera.setParameters(params);
        }
        flashSupported = supportsFlash();

    }
    /**
     * Flips the stored useFlash preference and updates the icon; the frame callback reads
     * flashEnabled on the next frame to switch the torch on or off.
     */
    private static void toggleFlash(View view) {
        flashEnabled = MainActivity.prefs.getBoolean("useFlash", true);
        MainActivity.prefs.edit().putBoolean("useFlash", !flashEnabled).apply();
        flashEnabled = !flashEnabled;
        if (flashEnabled) {
            flashIcon.setImageResource(R.drawable.ic_baseline_flash_on_24);
        } else {
            flashIcon.setImageResource(R.drawable.ic_baseline_flash_off_24);
        }
    }
    /**
     * Stops the worker, the light listener and the progress animation, then releases the camera;
     * onResume rebuilds all of them.
     */
    @Override
    public void onPause() {
        super.onPause();
        processingThread.stopThread();
        if (lightSensor != null) {
            sensorManager.unregisterListener(this);
        }
        animator.cancel();
        progressBar.setProgress(0);
        stopCameraPreview();

    }
    /*** Starts the camera preview ***/
    void startCameraPreview() {
        // Applies the chosen preview size, sets the display rotation, then records the size held
        // in params, which the frame callback passes to the converter.
        Camera.Parameters params = camera.getParameters();
        Camera.Size previewSize = choosePreviewSize(previewWidth,
                previewHeight, params);
        if (previewSize != null) {
            // Set preview size
            params.setPreviewSize(previewSize.width, previewSize.height);
        }
        // A failure here is only printed; the size read back below comes from params, so it is the
        // requested size either way.
        try {
            camera.setParameters(params);
        }catch(Exception e){
            e.printStackTrace();
        }
        // Display orientation
        int orientation = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraIndex, info);
        int rotation = requireActivity().getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                orientation = 0;
                break;
            case Surface.ROTATION_90:
                orientation = 90;
                break;
            case Surface.ROTATION_180:
                orientation = 180;
                break;
            case Surface.ROTATION_270:
                orientation = 270;
                break;
        }
        // Combines the sensor's mounting angle with the display rotation. For a back camera
        // mounted at 90 with rotation 0 the result is 90; for a front camera at 270 with rotation
        // 90, (270 + 90) % 360 is 0 and the result is 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            orientation = (360 - (info.orientation + orientation) % 360) % 360;
        } else {
            orientation = (info.orientation - orientation + 360) % 360;
        }
        camera.setDisplayOrientation(orientation);

        previewWidth = params.getPreviewSize().width;
        previewHeight = params.getPreviewSize().height;
        camera.startPreview();
    }
    /**
     * Reopens the camera at index 0, then gives the surface callback one second to attach the
     * preview; if surfaceCreated has not set surfaceReady by then, the delayed task attaches it
     * instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        surfaceReady = false;
        // Open camera
        cameraIndex = 0;
        openCamera(cameraIndex);


        new Handler().postDelayed(new  Runnable() {
            @Override
            public void run() {
                if (!surfaceReady && camera!=null) {
                    // Set preview
                    try {
                        camera.setPreviewDisplay(surfaceHolder);
                        camera.setPreviewCallback(previewCallback);
                        startCameraPreview();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 1000L);   // delay the attempt to load the camera preview

        // Resets the motion limit; the "button" light-sensor mode discards the sensor, so
        // stillDevice stays true and the tap prompt is used.
        motionThreshold = 130;
        if(MainActivity.lightSensorMode.equals("button")){
            lightSensor = null;
            stillDevice = true;
        }
        if (lightSensor != null){
            stillDevice = false;
            sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_FASTEST);
        }
        updateDailyStats();

        // Tunes the camera for a covered lens: focus prefers fixed, then infinity, then macro;
        // antibanding and colour effects are turned off where offered, zoom is set to its maximum
        // and video stabilization is disabled.
        if (camera != null) {
            Camera.Parameters params0 = camera.getParameters();
            // Image stabilization
            if ((Build.VERSION.SDK_INT >= 15) &&
                    params0.isVideoStabilizationSupported()) {
                params0.setVideoStabilization(false);
            }
            // Focus mode
            List<String> focusModes = params0.getSupportedFocusModes();
            if (focusModes != null) {
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
                    params0.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
                } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
                    params0.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
                } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
                    params0.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
                }
            }
            // Anti banding mode
            List<String> antiBanding = params0.getSupportedAntibanding();
            if ((antiBanding != null) && (antiBanding.contains(
                    Camera.Parameters.ANTIBANDING_OFF))) {
                params0.setAntibanding(Camera.Parameters.ANTIBANDING_OFF);
            }
            // Color effect
            List<String> colorEffect = params0.getSupportedColorEffects();
            if ((colorEffect != null) && (colorEffect.contains(
                    Camera.Parameters.EFFECT_NONE))) {
                params0.setColorEffect(Camera.Parameters.EFFECT_NONE);
            }
            if (params0.isZoomSupported()) {
                params0.setZoom(params0.getMaxZoom());
            }
            if(params0.isVideoStabilizationSupported()) {
                params0.setVideoStabilization(false);
            }
            camera.setParameters(params0);
        }

        // UI and torch state are reset before loadSettings and prepareMeasurement, and the worker
        // starts last, after loadSettings has built signalFilter and set interval.
        googleFitEnabled = MainActivity.prefs.getBoolean("google_fit", false);
        recentHeartValues.clear();
        torchOn = false;
        unlockAutoExposure();
        waitzone = true;
        promptShown = false;
        bpm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 64);
        bpm.setText("--");
        heartIcon.setVisibility(View.VISIBLE);
        heartIcon.setColorFilter(Color.rgb(160,160,160));
        progressBar.setProgress(0);
        bpmMainLab.setVisibility(View.VISIBLE);
        loadSettings();
        prepareMeasurement();
        processingThread.startThread();
    }
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Light readings count only while the torch is off. In "original" mode a level below 35
        // keeps stillDevice true; in "full" mode finer bands pick the threshold, so a level of 20
        // gives 30 with stillDevice false. Other modes keep the previous motionThreshold but still
        // clear stillDevice.
        if ((!torchOn) && (event.sensor.getType() == Sensor.TYPE_LIGHT)) {
            lightLevel = event.values[0];
            stillDevice = false;
            if(MainActivity.lightSensorMode.equals("original")){
                if(event.values[0]<35)
                {
                    motionThreshold = 130;
                    stillDevice = true;
                }
                else if(event.values[0]<1650){
                    motionThreshold = 60;
                }else{
                    motionThreshold = 130;
                }
            }
            if(MainActivity.lightSensorMode.equals("full")){
                if(event.values[0]<5)
                {
                    motionThreshold = 130;
                    stillDevice = true;
                }
                else if(event.values[0]<15){
                    motionThreshold = 20;
                }else if(event.values[0]<25){
                    motionThreshold = 30;
                }else if(event.values[0]<35){
                    motionThreshold = 50;
                }else if(event.values[0]<1650){
                    motionThreshold = 60;
                }else{
                    motionThreshold = 130;
                }
            }
        }
    }
    /**
     * Binds the static and instance views, builds the plot, the save dialog and the beep player,
     * and estimates maxHeartRate; onResume later puts them into their starting state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.camera_layout_, container, false);
        flashIcon = view.findViewById(R.id.flash);

        flashIcon.setOnClickListener(view1 -> toggleFlash(view1));
        // A tap on the "tap here to start" prompt restores the waiting display.
        view.findViewById(R.id.text).setOnClickListener(view1 -> resetDisplay());

        bpm = view.findViewById(R.id.text);
        avg_bpm = view.findViewById(R.id.avg_rest);
        min_bpmTV = view.findViewById(R.id.min);
        max_bpmTV = view.findViewById(R.id.max);
        avgLab = view.findViewById(R.id.avg_lab);
        minLab = view.findViewById(R.id.min_lab);
        maxLab = view.findViewById(R.id.max_lab);
        bpmLab1 = view.findViewById(R.id.bpm_lab1);
        bpmLab2 = view.findViewById(R.id.bpm_lab2);
        bpmLab3 = view.findViewById(R.id.bpm_lab3);
        bpmMainLab = view.findViewById(R.id.bpmLabMain);
        preview = view.findViewById(R.id.preview);
        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        this.surfaceHolder = preview.getHolder();
        surfaceHolder.addCallback(new PreviewSurfaceCallback());

        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressBar = view.findViewById(R.id.progressReps);
        // One animator drives the progress bar toward 200; startMeasurement and cancelMeasurement
        // set its values and duration before each start.
        animator = ObjectAnimator.ofInt(progressBar, "progress", 1, 200);
        animator.setInterpolator(new LinearInterpolator());

        hrPlot = view.findViewById(R.id.dynamicXYPlot);
        setupPlot();

        dialog = new SaveHeartRateDialog(requireActivity());
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        dialog.setOnDismissListener(this::onMeasureDismissed);
        v = (Vibrator) requireActivity().getSystemService(Context.VIBRATOR_SERVICE);
        decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.getDefault());
        // sensors
        sensorManager = (SensorManager) MainActivity.context.getSystemService(Context.SENSOR_SERVICE);
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        // calculate maximal heart rate
        double birthYear = MainActivity.prefs.getInt("birthYear", 1);
        if (birthYear == 1){
            birthYear = 1982;
        }
        double estimatedMax;
        if (MainActivity.prefs.getBoolean("genderIsFemale", false)){
             estimatedMax = 207.2d- 0.65d*(2016.0-birthYear);
        }else{
             estimatedMax = 209.6d- 0.72d*(2016.0-birthYear);
        }
        maxHeartRate = (int) estimatedMax;
        heartIcon = view.findViewById(R.id.imageCal);
        beepsound = MediaPlayer.create(getContext(), R.raw.medical);
        beepsound.setAudioStreamType(AudioManager.STREAM_MUSIC);
        beepEnabled = MainActivity.prefs.getBoolean("beep",false);

        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view makes its own beep player.
        beepsound.release();
    }

    /**
     * Exposes dataShow as 150 points with x equal to the index; getY reads the field at draw time,
     * so the array the worker assigns is picked up on the next redraw.
     */
    class PulseSeries implements XYSeries {
        private String title;

        PulseSeries(String title) {
            this.title = title;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public Number getX(int index) {
            return index;
        }

        @Override
        public Number getY(int index) {
            return dataShow[index];
        }
        @Override
        public int size() {
            return 150;
        }
    }

    /**
     * surfaceCreated attaches the preview and frame callback, surfaceChanged starts or restarts
     * the preview at the requested size, and surfaceDestroyed stops it; each does nothing without
     * a camera.
     */
    private class PreviewSurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format,
                                   int width, int height) {
            if (camera == null) {
                return;
            }
            startCameraPreview();
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {

            if (camera == null) {
                return;
            }

            try {
                // Setting this flag stops the delayed fallback in onResume from attaching the
                // preview a second time.
                surfaceReady = true;
                camera.setPreviewDisplay(surfaceHolder);
                camera.setPreviewCallback(previewCallback);
            } catch (Throwable t) {
                Log.e("PreviewDemo-srfCallback",
                        "Exception in setPreviewDisplay()", t);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (camera != null){
                camera.stopPreview();
            }
        }
    }

    private class PreviewFrameCallback implements Camera.PreviewCallback {

        /**
         * Looks at the last five frames: the smallest first value must exceed 0.95 and the
         * smallest second and third values must sum above 1, while no run is active and the save
         * dialog is closed. With minimums 0.97, 0.6 and 0.5 the sum is 1.1 and a run starts; one
         * frame at 0.9 in the first list blocks it.
         */
        private boolean isStableReading() { // finger covers the lens steadily
            int count = grnvals.size();
            if (count > 5) {
                double[] check = new double[3];
                check[0] = Collections.min(redvals.subList(count - 5, count)).floatValue();
                check[1] = Collections.min(grnvals.subList(count - 5, count)).floatValue();
                check[2] = Collections.min(bluvals.subList(count - 5, count)).floatValue();
                return (!measuring & !dialog.isShowing() & check[0] > 0.95 & check[1] + check[2] > 1);
            }
            return false;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera cam) {
            // The frame buffer is cloned before conversion; the fourth converted value becomes the
            // sample stored in readings and in the torch motion window.
            float[] imageRules = YuvConverter.convertYuvToHsv(data.clone(), previewWidth, previewHeight);
            latestFiltered = imageRules[3];
            // Before the first run startTime is 0, so elapsedMillis holds wall-clock time until
            // startMeasurement resets startTime.
            elapsedMillis = System.currentTimeMillis() - startTime;

            recentHeartValues.add((int)latestFiltered);

            if(flashEnabled){
                enableTorch();
            }else{
                turnOffTorch();
            }
            // Without an active run, more than 25 values since the last torch change switch the
            // torch off, which also empties the window; enableTorch can switch it on again once
            // more than ten calm values have collected.
            if((!measuring) & (recentHeartValues.size()>25)) {
                turnOffTorch();
            }
            // Colour values are collected only while waiting, so isStableReading can start a run
            // as soon as six steady frames exist.
            if(!measuring & waitzone){
                redvals.add(imageRules[0]);
                grnvals.add(imageRules[1]);
                bluvals.add(imageRules[2]);
                if(isStableReading()){
                    startMeasurement();
                }
            }
            if(measuring){
                boolean finished = false;
                if(imageRules[0]>0.95 & imageRules[1]+imageRules[2]>1){
                    // finger still on the lens: finish after the measurement time
                    if(elapsedMillis>interval & heartRate < 210 & heartRate >35 & signalAmplitude >threshold){
                        // cancelMeasurement clears measuring before the result is shown, so no
                        // further samples are added for this run.
                        cancelMeasurement();
                        finished = true;
                    }
                }else{
                    // finger lifted
                    if(readings.size()> liftOffStart){
                        cancelMeasurement();
                    }
                    if(elapsedMillis >9000 & heartRate < 210 & heartRate >35 & signalAmplitude >threshold){
                        finished = true;
                    }
                }
                // A result freezes the shown rate, re-arms waitzone and the prompt flag, computes
                // the saved trace from readings, opens the save dialog and vibrates for 50 ms.
                if(finished){
                    updateDisplay();
                    promptShown = false;
                    waitzone = true;
                    computeTrace();
                    dialog.show();
                    v.vibrate(50L);
                }
            }
            if(!measuring){
                return;
            }

            // Exposure locking and sample collection happen only during a run; lockAutoExposure
            // itself waits until waitToDraw samples exist.
            lockAutoExposure();

            // The first two samples are always stored; after that a frame is stored only if its
            // time is later than the last stored one, keeping timestamps strictly increasing, so
            // two frames within the same millisecond add one sample.
            int size = readings.size();
            if(size>1){
                if(elapsedMillis> readings.get(size-1).getSecond()){
                    readings.add(new FloatPair(latestFiltered, (float) elapsedMillis));
                }
            }else{
                readings.add(new FloatPair(latestFiltered, (float) elapsedMillis));
            }
            // The shown value refreshes at most every 500 ms, first after 1000 ms
            // (nextDisplayUpdate is set in startMeasurement).
            if(elapsedMillis >nextDisplayUpdate & heartRate>35 & heartRate < 210 & (signalAmplitude >threshold)){
                updateDisplay();
                nextDisplayUpdate = elapsedMillis+500;
            }
        }

    }
    /**
     * Runs a single worker that recomputes the estimate from the whole readings list on every pass
     * while a run is active and enough samples exist, with no waiting between passes.
     */
    public class ProcessingThread implements Runnable {

        int frameCounter;
        private volatile Thread worker;
        private long lastMillisDraw = 0L;
        private long lastMillisBeep = 0L;
        /**
         * Starts a worker only when none is running; frameCounter is reset on every call.
         */
        void startThread() {
            if (worker == null) {
                worker = new Thread(this);
                worker.setPriority(Thread.MIN_PRIORITY);
                worker.start();
            }
            frameCounter = 0;
        }

        /**
         * Interrupting and clearing worker makes the loop condition false, so the worker exits
         * after its current pass.
         */
        void stopThread() {
            if (worker != null) {
                worker.interrupt();
                worker = null;
            }

        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(1);
            // The loop ends once stopThread clears worker, or a later startThread replaces it.
            while (worker == Thread.currentThread()) {
                // Drawing waits until readings exceed drawStart, which the torch and exposure-lock
                // steps push forward.
                if (measuring && readings.size() > drawStart) {
                    float[] workarray = signalFilter.processSamples(readings);
                    // drawBufferInt leaves out the last filterKernel.length filtered values.
                    int drawBufferInt = workarray.length - signalFilter.filterKernel.length;
                    // Copies at most bufferSize of the newest usable samples into the tail of
                    // viewBuffer, and never samples older than index drawStart. With drawBufferInt
                    // 369 and drawStart 55, min(300, 314) = 300 values are copied, workarray[368]
                    // down to workarray[69].
                    for(int tmp = 0; tmp< RangeUtil.min(bufferSize, drawBufferInt-drawStart); tmp++){
                        // the signal is stored inverted
                        viewBuffer[bufferSize-1-tmp] = -workarray[drawBufferInt-1-tmp];
                    }
                    float[] outputarr = signalFilter.estimatePeakRate(viewBuffer);
                    // heartRate is the first estimate value times 60, truncated: 1.2 gives 72.
                    heartRate = (int) (outputarr[0] * 60);
                    signalAmplitude = outputarr[1];

                    // The plot refreshes at most every 30 ms and shows the newer half of
                    // viewBuffer, its last 150 values, after Normalizers processes them.
                    if (System.currentTimeMillis()-lastMillisDraw>30){
                        lastMillisDraw = System.currentTimeMillis();
                        System.arraycopy(viewBuffer, bufferSize/2, dataShow, 0, bufferSize/2);
                        dataShow = Normalizers.normalize(dataShow);
                        hrPlot.redraw();
                    }
                    if(beepEnabled){
                        // The beep search walks each new filtered sample once, stopping
                        // filterKernel.length/2 short of the end, and sampleCursor keeps its place
                        // between passes.
                        while (sampleCursor < workarray.length - signalFilter.filterKernel.length/2) {
                            if(signalAmplitude>threshold){
                                // rising zero crossing marks a beat
                                if(workarray[sampleCursor+1] > 0 & workarray[sampleCursor-1] < 0){
                                    // Beeps are spaced by at least three quarters of a beat
                                    // period: with a first estimate value of 1.2, the gap is 1/1.2
                                    // * 750 = 625 ms.
                                    if(System.currentTimeMillis()-lastMillisBeep>(1.0F/outputarr[0])*750.0) {
                                        beepsound.start();
                                        lastMillisBeep = System.currentTimeMillis();
                                    }
                                }
                            }
                            sampleCursor++;
                        }
                    }
                }
            }
        }
    }
}
