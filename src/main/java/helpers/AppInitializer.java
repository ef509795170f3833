package helpers;

import com.galravan.heartrate.MainActivityLegacy;

import preferences.UserPreferences;

/**
 * What MainActivityLegacy needs before its super.onCreate runs: its preferences.
 */
public class AppInitializer {
    public void init(MainActivityLegacy activity) {
        activity.pref = new UserPreferences(activity.getApplicationContext());
    }
}
