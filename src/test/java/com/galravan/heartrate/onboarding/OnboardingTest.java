/*
 * Walks the onboarding screens (welcome, reason, year of birth, weight) by clicking buttons and
 * starting each next activity from the intent the click sent, then checks the default shared
 * preferences. Save stores that step's choice; cancel moves on without storing. next() ends the
 * walk by returning null once an intent targets compose MainActivity, after checking that activity
 * is declared single-task. pick() turns a number picker through a hidden method so its change
 * listener fires.
 */
package com.galravan.heartrate.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;
import android.widget.NumberPicker;

import java.lang.reflect.Method;

import androidx.test.core.app.ApplicationProvider;

import com.galravan.heartrate.R;
import com.galravan.heartrate.compose.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    /**
     * The preferences the asserts read to see what each step stored.
     */
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext());

    /** Clicks a button and returns the activity it starts, created from the intent it sent. */
    private static Activity next(Activity activity, int button) throws Exception {
        activity.findViewById(button).performClick();
        // Null if the click started nothing, and the next line then fails the test with a
        // NullPointerException.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The class comes from the intent's component name, so a wrong target fails here or in the
        // instanceof checks in the tests.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (type == MainActivity.class) {
            // the running main screen comes back with the steps above it gone
            assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                    activity.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode);
            return null;
        }
        // Built from the sent intent, so the new screen receives whatever extras the last step put
        // in it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Turns a picker as a finger would, so that its listener hears of it. */
    private static void pick(Activity activity, int picker, int value) throws Exception {
        NumberPicker numbers = activity.findViewById(picker);
        // setValueInternal is private; passing true asks it to notify the value-change listener,
        // which the public setValue does not.
        Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        turn.setAccessible(true);
        turn.invoke(numbers, value, true);
    }

    @Test
    public void welcomeReasonYearAndWeightAreStoredOnTheWayToTheMainScreen() throws Exception {
        Activity welcome = Robolectric.buildActivity(OnBoardingWelcome.class).setup().get();
        Activity reason = next(welcome, R.id.button_save);
        assertTrue(reason instanceof OnBoardingReason);
        reason.findViewById(R.id.card_health).performClick();
        reason.findViewById(R.id.card_sleep).performClick();
        // After health and then sleep, only sleep stays checked, so picking a card unchecks the
        // one picked before it.
        assertFalse(((com.google.android.material.card.MaterialCardView) reason.findViewById(R.id.card_health)).isChecked());
        assertTrue(((com.google.android.material.card.MaterialCardView) reason.findViewById(R.id.card_sleep)).isChecked());
        Activity dob = next(reason, R.id.button_save);
        assertEquals("sleep", prefs.getString("healthGoal", null));

        assertTrue(dob instanceof OnBoardingDob);
        assertEquals(1982, ((NumberPicker) dob.findViewById(R.id.number_picker_yob)).getValue());
        pick(dob, R.id.number_picker_yob, 1975);
        Activity weight = next(dob, R.id.button_save);
        assertEquals(1975, prefs.getInt("birthYear", 0));

        assertTrue(weight instanceof OnBoardingWeight);
        // Unit position 1 reads back as lbs; the weight screen's amount picker is found under the
        // id number_picker_yob.
        pick(weight, R.id.number_picker_weight_unit, 1);
        pick(weight, R.id.number_picker_yob, 150);
        assertEquals(null, next(weight, R.id.button_save)); // on to compose/MainActivity
        assertEquals("lbs", prefs.getString("weightUnit", null));
        assertEquals(150, prefs.getInt("weightLbs", 0));
        // 150 lb is 68.04 kg, stored as 68, beside the pounds as entered.
        assertEquals(68, prefs.getInt("weight", 0));
    }

    @Test
    public void cancelMovesOnWithoutStoring() throws Exception {
        Activity reason = Robolectric.buildActivity(OnBoardingReason.class).setup().get();
        // A card picked before cancel is not stored either.
        reason.findViewById(R.id.card_fitness).performClick();
        Activity dob = next(reason, R.id.button_cancel);
        pick(dob, R.id.number_picker_yob, 1990);
        Activity weight = next(dob, R.id.button_cancel);
        assertTrue(weight instanceof OnBoardingWeight);
        assertEquals(null, next(weight, R.id.button_cancel));
        assertFalse(prefs.contains("healthGoal"));
        assertFalse(prefs.contains("birthYear"));
        assertFalse(prefs.contains("weight"));
    }
}
