package app.services;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.c_2;

import b4.j_2;

/**
 * Displays an error dialog.
 */
public class ErrorSupportDialogFragment extends c_2 {
    // Empty dialog used when no error dialog was set
    private Dialog defaultDialog;

    // The error dialog to display
    private Dialog dialog;

    // Optional listener called when the user cancels the dialog
    private DialogInterface.OnCancelListener cancelListener;

    /**
     * The no-argument constructor leaves dialog null, so S1 returns the empty placeholder.
     */
    public ErrorSupportDialogFragment() {
    }

    public static ErrorSupportDialogFragment newInstance(Dialog dialog,
                                                         DialogInterface.OnCancelListener cancelListener) {
        ErrorSupportDialogFragment errorDialogFragment = new ErrorSupportDialogFragment();
        Dialog checkedDialog = j_2.l(dialog, "Cannot display null dialog");
        // Clears cancel and dismiss listeners already on the supplied dialog, so only this
        // fragment's onCancel reacts.
        checkedDialog.setOnCancelListener(null);
        checkedDialog.setOnDismissListener(null);
        errorDialogFragment.dialog = checkedDialog;
        // A null listener leaves the field null, and onCancel then does nothing.
        if (cancelListener != null) {
            errorDialogFragment.cancelListener = cancelListener;
        }
        return errorDialogFragment;
    }

    @Override
    public Dialog S1(Bundle bundle) {
        // dialog is set only through newInstance. Without it, a cached empty dialog is returned
        // rather than null.
        if (dialog == null) {
            X1(false);
            if (defaultDialog == null) {
                // Built once and reused on later calls.
                defaultDialog = new AlertDialog.Builder(j_2.k(t())).create();
            }
            return defaultDialog;
        }
        return dialog;
    }

    @Override
    public void Z1(FragmentManager fragmentManager, String tag) {
        super.Z1(fragmentManager, tag);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialogInterface);
        }
    }
}
