/*
 * Asks for a follow-up from a user who has already given a positive or negative verdict. The flag
 * passed to the constructor picks the wording and what Submit does. A negative verdict makes
 * Submit open a mail chooser through sendFeedbackEmail, and a positive one opens the app's store
 * listing. Both buttons dismiss the dialog first, and nothing is written to preferences.
 */
package app.feedback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.galravan.heartrate.MainActivity;
import com.galravan.heartrate.R;

class RecommendationDialog extends AppCompatDialog implements View.OnClickListener {
    boolean negativeFeedback;
    TextView feedbackText;

    RecommendationDialog(Activity activity, boolean negativeFeedback) {
        super(activity);
        // Fixed for the dialog's lifetime; onCreate and onClick both read it.
        this.negativeFeedback = negativeFeedback;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                this.dismiss();
                break;
            case R.id.submit:
                this.dismiss();
                if (this.negativeFeedback) {
                    // The body is a single HTML line break, so the user starts with an empty
                    // message to type into.
                    sendFeedbackEmail(new StringBuffer().append("<br/>"));
                    break;
                } else {
                    Uri uri = Uri.parse("market://details?id=" + MainActivity.context.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // The store screen leaves no back-stack entry and opens in a separate task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "http://play.google.com/store/apps/details?id=" +
                                        MainActivity.context.getPackageName())));
                    }
                }
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The window feature has to be requested before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.feedback_dialogue_recommendation);
        this.feedbackText = (TextView) this.findViewById(R.id.text_feedback);
        Button cancelBtn = (Button) findViewById(R.id.cancel);
        Button submitBtn = (Button) findViewById(R.id.submit);
        if (cancelBtn != null) cancelBtn.setOnClickListener(this);
        if (submitBtn != null) submitBtn.setOnClickListener(this);
        // The button label and the message are set in code, replacing the layout's own text.
        if (this.negativeFeedback) {
            submitBtn.setText("Feedback");
            this.feedbackText.setText("We are sorry that this version of app has not met your" +
                    " expectations!\n\nWould you please let us know how we can make this " +
                    "app better?");
        } else {
            submitBtn.setText("RATE");
            this.feedbackText.setText("We are very glad you like this app!\n\nWould you please" +
                    " take a moment and give us a 5-star rating?");
        }
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
    }

    protected void sendFeedbackEmail(StringBuffer stringBuffer) {
        Intent intent = new Intent("android.intent.action.VIEW");
        // Subject, body and recipient go in the mailto query; the body is the buffer's text as
        // given.
        intent.setData(Uri.parse("mailto:?subject=Heart Rate Monitor Feedback&body=" +
                stringBuffer + "&to=feedback@mail.example"));
        try {
            // The chooser lets the user pick a mail app; if none can start, the exception is
            // swallowed and the click does nothing more.
            getContext().startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
        }
    }
}
