/*
 * Shows a no-title rating prompt that states the user's measurement count and offers three
 * buttons. Each button writes a preference through the shared MainActivity.prefs. The caller sets
 * the count with setMeasurementCount before show, and onCreate builds the message from it. onClick
 * records the choice, applies the edit and dismisses: "no" and "rate now" turn shouldRate off,
 * "later" moves rateMinId three counts ahead, and "rate now" also opens the app's store listing.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.galravan.heartrate.MainActivity;
import com.galravan.heartrate.R;

public class RateUsDialog extends AppCompatDialog implements View.OnClickListener {

    Activity activity;
    int measurementCount;

    public RateUsDialog(Activity activity) {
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
                // Example: a count of 10 stores 13.
                editor.putInt("rateMinId", measurementCount + 3);
                break;
            case R.id.ratenow:
                editor.putBoolean("shouldRate", false);
                Uri uri = Uri.parse("market://details?id=" + MainActivity.context.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY drops the store screen from the back stack once it is left, and
                // NEW_DOCUMENT with MULTIPLE_TASK opens it in its own task.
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
                // Clicks from any other view return before apply and dismiss, so the preferences
                // stay unchanged and the dialog stays open.
                return;
        }
        editor.apply();
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rate_us_dialogue_simple);
        Button noBtn = (Button) this.findViewById(R.id.no);
        Button laterBtn = (Button) this.findViewById(R.id.later);
        Button ratenowBtn = (Button) this.findViewById(R.id.ratenow);
        // Each listener is set only if the layout has that button.
        if (noBtn != null) noBtn.setOnClickListener(this);
        if (laterBtn != null) laterBtn.setOnClickListener(this);
        if (ratenowBtn != null) ratenowBtn.setOnClickListener(this);

        TextView rateText = (TextView) findViewById(R.id.rateus_text);
        // onCreate reads measurementCount, so it must be set before the dialog is shown; otherwise
        // it reads 0. Example: count 10 gives "This was your 10th measurement", 22 gives "22nd".
        int lastDigit = measurementCount % 10;
        // Teens take "th": for 112, 112 % 100 / 10 is 1. Otherwise digits 4 to 9 take "th" and 0
        // to 3 index the array, so 3 gives "rd" and 20 gives "th". A negative count gives a
        // negative digit, and the lookup throws ArrayIndexOutOfBoundsException.
        String suffix = measurementCount % 100 / 10 == 1 || lastDigit > 3 ? "th"
                : new String[]{"th", "st", "nd", "rd"}[lastDigit];
        rateText.setText("This was your " + String.valueOf(measurementCount) +
                suffix + " measurement. If you enjoy using this app, please take a moment" +
                " to rate it. Thank you for your kind support!");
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
