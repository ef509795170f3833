/*
 * Collects negative feedback through five checkboxes and sends it by mail. onCreate inflates the
 * layout, wires Cancel and Submit, and keeps the checkbox references. When Submit is clicked,
 * onClick turns each checked box into one HTML line of an email body and passes the body to
 * sendFeedbackEmail, which opens a mail chooser.
 */
package app.feedback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatDialog;

import com.galravan.heartrate.R;

class StarFeedbackDialog extends AppCompatDialog implements View.OnClickListener {
    StarFeedbackDialog(Activity activity) {
        super(activity);
    }

    /**
     * These are null until onCreate finds them; onClick can only be reached after that, because
     * the listeners are set there too.
     */
    CheckBox designCheckBox;
    CheckBox accuracyCheckBox;
    CheckBox flashCheckBox;
    CheckBox complexityCheckBox;
    CheckBox functionCheckBox;

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                this.dismiss();
                break;
            case R.id.submit:
                // Dismissing first does not lose the checkbox state, because the fields still hold
                // the views.
                this.dismiss();
                StringBuffer stringBuffer = new StringBuffer("");
                if (designCheckBox.isChecked()) stringBuffer.append("<br/>I don't like the design.");
                if (accuracyCheckBox.isChecked()) stringBuffer.append("<br/>Not accurate!");
                if (flashCheckBox.isChecked()) stringBuffer.append("<br/>Flash gets too hot!");
                if (complexityCheckBox.isChecked())
                    stringBuffer.append("<br/>Too complicated and not easy to use.");
                if (functionCheckBox.isChecked())
                    stringBuffer.append("<br/>Doesn't have the function that I need.");
                stringBuffer.append("<br/><br/>More comments:");
                sendFeedbackEmail(stringBuffer);
                break;
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The window feature has to be requested before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.feedback_dialogue_star_system);
        Button cancelBtn = (Button) this.findViewById(R.id.cancel);
        Button submitBtn = (Button) this.findViewById(R.id.submit);
        if (cancelBtn != null) cancelBtn.setOnClickListener(this);
        if (submitBtn != null) submitBtn.setOnClickListener(this);
        designCheckBox = (CheckBox) findViewById(R.id.i_don_like_the_design);
        accuracyCheckBox = (CheckBox) findViewById(R.id.it_is_not_accurate);
        flashCheckBox = (CheckBox) findViewById(R.id.flash_gets_too_hot);
        complexityCheckBox = (CheckBox) findViewById(R.id.not_easy_to_use);
        functionCheckBox = (CheckBox) findViewById(R.id.doesnt_have_the_function);
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
    }

    protected void sendFeedbackEmail(StringBuffer stringBuffer) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("mailto:?subject=Heart Rate Monitor Feedback&body=" +
                stringBuffer + "&to=feedback@mail.example"));
        try {
            // The user picks a mail app from the chooser; if none can start, the exception is
            // swallowed and nothing else happens.
            getContext().startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
        }
    }
}
