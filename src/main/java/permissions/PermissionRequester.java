package permissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import helpers.PermissionHelper;

import kotlin.jvm.functions.Function0;

/**
 * Runs onReady once the camera permission is settled: at once when it is held, else when the
 * answer to the request comes (a denial shows why the camera is needed). A restored activity keeps
 * its screens, so onReady does not run again for it.
 */
public class PermissionRequester {
    private final Activity activity;
    private final Function0<?> onReady;

    public PermissionRequester(Activity activity, Bundle savedInstanceState, Function0<?> onReady) {
        this.activity = activity;
        this.onReady = savedInstanceState == null ? onReady : null;
        if (this.onReady != null && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            this.onReady.invoke();
        }
    }

    public void onPermissionResult(int requestCode, int[] grantResults) {
        if (requestCode != PermissionHelper.REQUEST_CODE) {
            return;
        }
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            PermissionHelper.INSTANCE.onPermissionDenied(activity);
        }
        if (onReady != null) {
            onReady.invoke();
        }
    }
}
