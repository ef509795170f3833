package helpers;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galravan.heartrate.CameraPermissionDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Asks for the camera permission, which the measurement needs, and tells the user when it is
 * denied.
 */
public class PermissionHelper {
    public static final PermissionHelper INSTANCE = new PermissionHelper();
    public static final int REQUEST_CODE = 101;

    /** Runs onGranted at once when the camera may be used; asks for it otherwise. */
    public void requestPermission(Activity activity, boolean showRationale, Function0<Unit> onGranted) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            onGranted.invoke();
        } else {
            requestWithRationale(activity, showRationale, () -> {
                onPermissionDenied(activity);
                return Unit.INSTANCE;
            });
        }
    }

    public void requestIfNeeded(Activity activity, Function0<Unit> onGranted) {
        requestPermission(activity, false, onGranted);
    }

    /**
     * Where a rationale is wanted and the system advises one, runs onRationale (which shows it)
     * instead of asking; otherwise asks.
     */
    public void requestWithRationale(Activity activity, boolean showRationale, Function0<Unit> onRationale) {
        if (showRationale && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
            onRationale.invoke();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
        }
    }

    public void onPermissionDenied(Activity activity) {
        CameraPermissionDialog dialog = new CameraPermissionDialog(activity);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        dialog.show();
    }
}
