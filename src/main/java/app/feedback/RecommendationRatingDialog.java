/*
 * Shows the feedback_dialogue_like layout, whose yes, no and later buttons onCreate routes to
 * onClick. Yes and no clear shouldRate and open a RecommendationDialog. Later moves rateMinId
 * forward from the count given to setMeasurementCount, which is 0 if it was never set.
 */
package app.feedback;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

import com.galravan.heartrate.MainActivity;
import com.galravan.heartrate.R;

/**
 * Asks whether the user likes the app: yes leads to a store rating, no to a feedback email, both
 * through RecommendationDialog. The answer is recorded as RateUsDialog records it.
 */
public class RecommendationRatingDialog extends AppCompatDialog implements View.OnClickListener {

    Activity activity;
    int measurementCount;

    public RecommendationRatingDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void onClick(View view) {
        SharedPreferences.Editor editor = MainActivity.prefs.edit();
        switch (view.getId()) {
            case R.id.yes:
            case R.id.no:
                // Either answer ends the prompts.
                editor.putBoolean("shouldRate", false);
                // The second argument is true only for no; it is the one thing that differs
                // between the two answers.
                RecommendationDialog next = new RecommendationDialog(activity, view.getId() == R.id.no);
                if (next.getWindow() != null) {
                    // Colour 0 is fully transparent, so the window's default background does not
                    // show around the layout.
                    next.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                }
                next.show();
                break;
            case R.id.later:
                // This postpones by three measurements from the current count: with 12, rateMinId
                // becomes 15, and shouldRate is left as it was.
                editor.putInt("rateMinId", measurementCount + 3);
                break;
            default:
                // Any other id returns before apply and dismiss, so nothing is written and the
                // dialog stays open.
                return;
        }
        editor.apply();
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.feedback_dialogue_like);
        findViewById(R.id.yes).setOnClickListener(this);
        findViewById(R.id.no).setOnClickListener(this);
        findViewById(R.id.later).setOnClickListener(this);
    }

    public void setMeasurementCount(int measurementCount) {
        this.measurementCount = measurementCount;
    }
}
