package helpers;

import android.app.Activity;
import android.view.View;

import com.galravan.heartrate.MainActivity;

import preferences.UserPreferences;

/**
 * Loads the shell's ad banner (MainActivity.adView) unless the ads were removed, and resumes and
 * pauses it with the activity.
 */
public class AdManager {
    public void init(Activity activity) {
        if (MainActivity.adView == null) {
            return;
        }
        if (new UserPreferences(activity.getApplicationContext()).isShowAds()) {
            MainActivity.adView.loadAd();
        } else {
            MainActivity.adView.setVisibility(View.GONE);
        }
    }

    public void start() {
        if (MainActivity.adView != null) {
            MainActivity.adView.resume();
        }
    }

    public void stop() {
        if (MainActivity.adView != null) {
            MainActivity.adView.pause();
        }
    }
}
