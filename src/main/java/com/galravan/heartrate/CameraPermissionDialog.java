/*
 * A title-less dialog that shows the camera_permission_dialogue layout and closes when its single
 * OK button is pressed. The dialog itself is the button's listener, wired in onCreate.
 */
package com.galravan.heartrate;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class CameraPermissionDialog extends androidx.appcompat.app.AppCompatDialog implements View.OnClickListener {
    public CameraPermissionDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        // Only btn_camera_ok is handled; a click from any other view falls out of the switch and
        // leaves the dialog open.
        int id=v.getId();
        switch (id) {
            case R.id.btn_camera_ok:
                dismiss();
                return;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.camera_permission_dialogue);
        Button ok = (Button) findViewById(R.id.btn_camera_ok);
        ok.setOnClickListener(this);
    }

    @Override
    protected void onStop() {

    }

}
