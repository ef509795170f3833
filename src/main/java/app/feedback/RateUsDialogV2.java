/*
 * Shows a no-title three-button rating prompt from its own layout, with no text built in code.
 * onClick writes the choice to the shared MainActivity.prefs, applies it and dismisses. "No" and
 * "rate now" turn shouldRate off, "later" stores rateMinId, and "rate now" also opens the app's
 * store listing.
 */
package app.feedback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.AppCompatDialog;

import com.galravan.heartrate.MainActivity;
import com.galravan.heartrate.R;

public class RateUsDialogV2 extends AppCompatDialog implements View.OnClickListener {

    Activity activity;
    int measurementCount;

    public RateUsDialogV2(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void onClick(View view) {
        SharedPreferences.Editor editor = MainActivity.prefs.edit();
        switch (view.getId()) {
            case R.id.no:
                editor.putBoolean("shouldRate", false);
                break;
            case R.id.later:
                // The count is read only here, so setMeasurementCount must run before the click;
                // if it is left unset, the count is 0 and this stores 3.
                editor.putInt("rateMinId", measurementCount + 3);
                break;
            case R.id.ratenow:
                editor.putBoolean("shouldRate", false);
                Uri uri = Uri.parse("market://details?id=" + MainActivity.context.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK opens it in a separate task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "http://play.google.com/store/apps/details?id=" +
                                    MainActivity.context.getPackageName())));
                }
                break;
            default:
                // Clicks from other views skip apply and dismiss, leaving the preferences and the
                // dialog as they were.
                return;
        }
        editor.apply();
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rate_us_dialogue_simple_v2);
        Button noBtn = (Button) this.findViewById(R.id.no);
        Button laterBtn = (Button) this.findViewById(R.id.later);
        Button ratenowBtn = (Button) this.findViewById(R.id.ratenow);
        if (noBtn != null) noBtn.setOnClickListener(this);
        if (laterBtn != null) laterBtn.setOnClickListener(this);
        if (ratenowBtn != null) ratenowBtn.setOnClickListener(this);
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
    }

    public void setMeasurementCount(int measurementCount) {
        this.measurementCount = measurementCount;
    }
}
