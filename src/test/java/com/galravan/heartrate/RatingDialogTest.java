/*
 * Robolectric tests of HeartRateFragment's rating prompt: when it appears, which dialog each
 * setting picks, and what its buttons store or start. Each test hosts the fragment through
 * HeartRateFragmentTest.hostFragment and clears the recorded dialogs. It then calls the private
 * showRatingDialog by reflection with a record count. MainActivity.ratingDialogType and
 * altRateDialog are static, so @After sets them back to "simple" and "no" and pauses the fragment.
 */
package com.galravan.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RatingBar;

import app.feedback.RateUsDialog;
import app.feedback.RateUsDialogV2;
import app.feedback.RecommendationRatingDialog;
import app.feedback.StarRatingDialog;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {
    private HeartRateFragment fragment;

    @Before
    public void host() {
        fragment = HeartRateFragmentTest.hostFragment();
        // Resetting here means a null latest dialog later shows that no prompt appeared.
        ShadowDialog.reset();
    }

    @After
    public void restoreDefaults() {
        fragment.onPause();
        MainActivity.ratingDialogType = "simple";
        MainActivity.altRateDialog = "no";
    }

    /** What saveMeasurement does with the count of the record it just stored. */
    private Dialog promptAfter(long count) throws Exception {
        Method show = HeartRateFragment.class.getDeclaredMethod("showRatingDialog", long.class);
        show.setAccessible(true);
        // invoke boxes the count, and reflection unboxes it for the long parameter.
        show.invoke(fragment, count);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void noPromptBeforeRateMinIdNorAfterARefusal() throws Exception {
        // One below rateMinId is too early to ask.
        assertNull(promptAfter(MainActivity.rateMinId - 1));
        MainActivity.prefs.edit().putBoolean("shouldRate", false).commit();
        // Past the threshold, shouldRate=false still suppresses the prompt.
        assertNull(promptAfter(MainActivity.rateMinId + 10));
    }

    @Test
    public void eachSettingShowsItsDialog() throws Exception {
        // With the defaults "simple" and "no", the plain RateUsDialog is shown.
        assertTrue(promptAfter(5) instanceof RateUsDialog);
        MainActivity.altRateDialog = "yes";
        assertTrue(promptAfter(5) instanceof RateUsDialogV2);
        MainActivity.ratingDialogType = "recommendation";
        assertTrue(promptAfter(5) instanceof RecommendationRatingDialog);
        MainActivity.ratingDialogType = "star_system";
        assertTrue(promptAfter(5) instanceof StarRatingDialog);
        // Resetting first means a null result proves the unknown type showed nothing, rather than
        // finding the star dialog left from before.
        ShadowDialog.reset();
        MainActivity.ratingDialogType = "unknown";
        assertNull(promptAfter(5));
    }

    @Test
    public void laterPostponesByThreeAndNoStopsThePrompts() throws Exception {
        Dialog dialog = promptAfter(6);
        dialog.findViewById(R.id.later).performClick();
        // Later at count 6 stores rateMinId 9, which is 6 + 3.
        assertEquals(9, MainActivity.prefs.getInt("rateMinId", 0));
        assertFalse(dialog.isShowing());
        // At 9 the prompt shows again, and No turns shouldRate off.
        promptAfter(9).findViewById(R.id.no).performClick();
        assertFalse(MainActivity.prefs.getBoolean("shouldRate", true));
    }

    @Test
    public void recommendationAnswersLeadToRatingOrFeedback() throws Exception {
        MainActivity.ratingDialogType = "recommendation";
        promptAfter(5).findViewById(R.id.yes).performClick();
        assertFalse(MainActivity.prefs.getBoolean("shouldRate", true));
        Dialog next = ShadowDialog.getLatestDialog();
        assertEquals("RecommendationDialog", next.getClass().getSimpleName());
        next.findViewById(R.id.submit).performClick();
        Intent store = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertTrue(store.getDataString().startsWith("market://details?id="));

        // Turns prompts back on to try the No path.
        MainActivity.prefs.edit().putBoolean("shouldRate", true).commit();
        promptAfter(5).findViewById(R.id.no).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        // After No, submit starts a chooser intent, which is found on the application rather than
        // the activity.
        Intent mail = shadowOf(fragment.requireActivity().getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
    }

    @Test
    public void lowStarsAskWhatWentWrongAndHighStarsOpenTheStore() throws Exception {
        MainActivity.ratingDialogType = "star_system";
        Dialog stars = promptAfter(5);
        ((RatingBar) stars.findViewById(R.id.stars)).setRating(2);
        stars.findViewById(R.id.submit).performClick();
        assertEquals("StarFeedbackDialog", ShadowDialog.getLatestDialog().getClass().getSimpleName());
        assertFalse(MainActivity.prefs.getBoolean("shouldRate", true));

        MainActivity.prefs.edit().putBoolean("shouldRate", true).commit();
        stars = promptAfter(5);
        ((RatingBar) stars.findViewById(R.id.stars)).setRating(5);
        stars.findViewById(R.id.submit).performClick();
        Intent store = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertTrue(store.getDataString().startsWith("market://details?id="));
    }
}
