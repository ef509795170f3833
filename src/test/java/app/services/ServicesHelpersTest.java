/*
 * Robolectric tests for Play services support code: FeatureCreator reading a Feature from a
 * SafeParcel, a hard-coded string resource id, and the two error dialog fragments. readBack
 * rewinds a written parcel and decodes it, so each case writes fields with SafeParcelWriter and
 * checks what comes out. The dialog test idles the main looper after each show or cancel. This
 * lets fragment transactions and cancel callbacks run before the assertions.
 */
package app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Parcel;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServicesHelpersTest {

    private static Feature readBack(Parcel parcel) {
        // Writing leaves the position at the end, so without this rewind createFromParcel would
        // start reading after the data.
        parcel.setDataPosition(0);
        return (Feature) new FeatureCreator().createFromParcel(parcel);
    }

    @Test
    public void featureIsReadFromItsParcel() {
        Parcel parcel = Parcel.obtain();
        // beginObjectHeader returns the header's position, which finishObjectHeader needs in order
        // to fill in the object's length.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // Field ids 1, 2 and 3 carry the name, an int version and a long version. With field 3
        // present, its value 9 is expected to win over the 3 in field 2.
        SafeParcelWriter.writeString(parcel, 1, "heart_rate", false);
        SafeParcelWriter.writeInt(parcel, 2, 3);
        SafeParcelWriter.writeLong(parcel, 3, 9L);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        Feature feature = readBack(parcel);
        assertEquals("heart_rate", feature.getName());
        assertEquals(9L, feature.getVersion());

        // no version field (it defaults to -1, so the old version counts) and an unknown field
        parcel = Parcel.obtain();
        header = SafeParcelWriter.beginObjectHeader(parcel);
        // Field 7 is not a Feature field and must be skipped. It is written first to show that the
        // fields need not come in order.
        SafeParcelWriter.writeString(parcel, 7, "unknown", false);
        SafeParcelWriter.writeString(parcel, 1, "sleep", false);
        SafeParcelWriter.writeInt(parcel, 2, 4);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        feature = readBack(parcel);
        assertEquals("sleep", feature.getName());
        // With field 3 absent, getVersion returns field 2's value, 4.
        assertEquals(4L, feature.getVersion());
    }

    @Test
    public void hardCodedIdNamesTheLibraryString() {
        // The string is formatted with the app name as its one argument.
        assertEquals("Heart Rate is having trouble with Google Play services. Please try again.",
                RuntimeEnvironment.getApplication().getString(ResourceIds.common_google_play_services_unknown_issue, "Heart Rate"));
    }

    @Test
    public void errorDialogFragmentShowsItsDialogAndForwardsCancel() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("update needed").create();
        List<DialogInterface> cancelled = new ArrayList<>();
        // cancelled::add is the cancel listener, so each cancel that is passed on adds the dialog
        // to the list.
        ErrorSupportDialogFragment fragment = ErrorSupportDialogFragment.newInstance(dialog, cancelled::add);
        fragment.show(activity.getSupportFragmentManager(), "error");
        // Idling commits the show transaction, so the dialog is on screen before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(dialog, fragment.getDialog());
        assertTrue(dialog.isShowing());
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // One entry means that cancelling the wrapped dialog reached the listener exactly once.
        assertEquals(1, cancelled.size());

        // the framework-fragment twin does the same
        AlertDialog other = new AlertDialog.Builder(activity).create();
        ErrorDialogFragment.newInstance(other, cancelled::add).show(activity.getFragmentManager(), "error");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.isShowing());
        other.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Both fragments share the list, so the twin's cancel brings the count to 2.
        assertEquals(2, cancelled.size());

        // without a dialog it shows a placeholder rather than nothing
        ErrorSupportDialogFragment empty = new ErrorSupportDialogFragment();
        empty.show(activity.getSupportFragmentManager(), "empty");
        shadowOf(Looper.getMainLooper()).idle();
        // onCreateDialog is called directly with no saved state to inspect the placeholder dialog.
        assertTrue(empty.onCreateDialog(null) instanceof AlertDialog);
    }
}
