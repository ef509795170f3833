package preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import dagger.hilt.android.qualifiers.ApplicationContext;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The user's settings, in the same SharedPreferences as MainActivity.prefs and under the keys the
 * fragments read where a value means the same (birthYear, weight, showAds, ...).
 */
@Singleton
public class UserPreferences {
    private final SharedPreferences prefs;

    @Inject
    public UserPreferences(@ApplicationContext Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The settings screen stores 1 for "not set". */
    public int getYearOfBirth() {
        int year = prefs.getInt("birthYear", 1);
        return year == 1 ? 1982 : year;
    }

    public void setYearOfBirth(int year) {
        prefs.edit().putInt("birthYear", year).apply();
    }

    /** The weight in kg; the settings screen stores 1 for "not set". */
    public int getWeight() {
        int weight = prefs.getInt("weight", 1);
        return weight == 1 ? 70 : weight;
    }

    public int getWeightKg() {
        return getWeight();
    }

    public void setWeightKg(int weight) {
        prefs.edit().putInt("weight", weight).apply();
    }

    public int getWeightLbs() {
        return prefs.getInt("weightLbs", (int) (getWeight() * 2.20462F));
    }

    public void setWeightLbs(int weight) {
        prefs.edit().putInt("weightLbs", weight).apply();
    }

    /** "kg" or "lbs". */
    public String getWeightUnit() {
        return prefs.getString("weightUnit", "kg");
    }

    public void setWeightUnit(String unit) {
        prefs.edit().putString("weightUnit", unit).apply();
    }

    public int getHeight() {
        return prefs.getInt("height", 170);
    }

    public void setHeight(int height) {
        prefs.edit().putInt("height", height).apply();
    }

    /** Why the app is used: fitness, health, sleep, stress or other. */
    public void setHealthGoal(String goal) {
        prefs.edit().putString("healthGoal", goal).apply();
    }

    public boolean isHeartRateEnabled() {
        return prefs.getBoolean("heartRateEnabled", true);
    }

    public boolean isMeasuring() {
        return prefs.getBoolean("measuring", false);
    }

    public void setMeasuring(boolean measuring) {
        prefs.edit().putBoolean("measuring", measuring).apply();
    }

    public void setRationaleShown(boolean shown) {
        prefs.edit().putBoolean("rationaleShown", shown).apply();
    }

    public boolean shouldShowDisclaimer() {
        return prefs.getBoolean("showDisclaimer", true);
    }

    /** Stores whether the disclaimer is still to be shown on the next start. */
    public void setDisclaimerShown(boolean show) {
        prefs.edit().putBoolean("showDisclaimer", show).apply();
    }

    public boolean isShowAds() {
        return prefs.getBoolean("showAds", true);
    }

    public boolean isOnBoardingDone() {
        return prefs.getBoolean("onBoardingDone", false);
    }

    public void setOnBoardingDone(boolean done) {
        prefs.edit().putBoolean("onBoardingDone", done).apply();
    }
}
