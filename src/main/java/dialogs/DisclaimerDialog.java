package dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

import com.galravan.heartrate.R;

/**
 * Says, on the first start, that the app is no medical device; OK closes it.
 */
public class DisclaimerDialog extends AppCompatDialog {
    public DisclaimerDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.disclaimer_dialogue);
        findViewById(R.id.btn_disclaimer_ok).setOnClickListener(v -> dismiss());
    }
}
