/*
 * Shows the feedback_dialogue_stars layout with a rating bar, a submit button and a later button,
 * all wired in onCreate. On submit, onClick clears shouldRate whatever the rating, then branches
 * on the value the bar holds at that moment. Later only moves rateMinId on from the count given to
 * setMeasurementCount, which is 0 if unset. Either way the edits go through one editor, applied
 * once before the dialog dismisses itself.
 */
package app.feedback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatDialog;

import com.galravan.heartrate.MainActivity;
import com.galravan.heartrate.R;

/**
 * Five stars: three or fewer open StarFeedbackDialog, four or five the store page as RateUsDialog
 * opens it. The answer is recorded as RateUsDialog records it.
 */
public class StarRatingDialog extends AppCompatDialog implements View.OnClickListener {

    Activity activity;
    int measurementCount;
    RatingBar stars;

    public StarRatingDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void onClick(View view) {
        SharedPreferences.Editor editor = MainActivity.prefs.edit();
        switch (view.getId()) {
            case R.id.submit:
                editor.putBoolean("shouldRate", false);
                // getRating returns a float, and a bar left at 0 also takes the feedback branch.
                if (stars.getRating() <= 3) {
                    StarFeedbackDialog feedback = new StarFeedbackDialog(activity);
                    if (feedback.getWindow() != null) {
                        feedback.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    }
                    feedback.show();
                } else {
                    Uri uri = Uri.parse("market://details?id=" + MainActivity.context.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY keeps the store out of the back stack once it is left;
                    // NEW_DOCUMENT with MULTIPLE_TASK opens it as a task of its own.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "http://play.google.com/store/apps/details?id=" +
                                        MainActivity.context.getPackageName())));
                    }
                }
                break;
            case R.id.later:
                // With a count of 8 this stores 11, and shouldRate stays as it was.
                editor.putInt("rateMinId", measurementCount + 3);
                break;
            default:
                return;
        }
        editor.apply();
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.feedback_dialogue_stars);
        // onClick reads stars, so it must be found here before any press.
        stars = (RatingBar) findViewById(R.id.stars);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.later).setOnClickListener(this);
    }

    public void setMeasurementCount(int measurementCount) {
        this.measurementCount = measurementCount;
    }
}
