/*
 * Wraps a ready-built Dialog in an androidx DialogFragment so a support FragmentManager can show
 * it, taking its Context from getContext. newInstance stores the dialog and an optional cancel
 * listener, and onCreateDialog supplies that dialog. onCancel forwards cancellation to the
 * listener, and dismissal reaches no listener.
 */
package app.services;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Displays an error dialog.
 */
public class ErrorSupportDialogFragment extends DialogFragment {
    // Empty dialog used when no error dialog was set
    private Dialog defaultDialog;

    // The error dialog to display
    private Dialog dialog;

    // Optional listener called when the user cancels the dialog
    private DialogInterface.OnCancelListener cancelListener;

    /**
     * The no-argument constructor leaves dialog null, so onCreateDialog returns the empty placeholder.
     */
    public ErrorSupportDialogFragment() {
    }

    public static ErrorSupportDialogFragment newInstance(Dialog dialog,
                                                         DialogInterface.OnCancelListener cancelListener) {
        ErrorSupportDialogFragment errorDialogFragment = new ErrorSupportDialogFragment();
        // A null dialog throws NullPointerException with this message.
        Dialog checkedDialog = Preconditions.checkNotNull(dialog, "Cannot display null dialog");
        // The dialog's earlier cancel and dismiss listeners are cleared; the fragment installs its
        // own when it takes the dialog over.
        checkedDialog.setOnCancelListener(null);
        checkedDialog.setOnDismissListener(null);
        errorDialogFragment.dialog = checkedDialog;
        if (cancelListener != null) {
            errorDialogFragment.cancelListener = cancelListener;
        }
        return errorDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // With no stored dialog, the fragment stops showing one, and the empty AlertDialog is
        // built once from the context and reused on later calls.
        if (dialog == null) {
            setShowsDialog(false);
            if (defaultDialog == null) {
                defaultDialog = new AlertDialog.Builder(Preconditions.checkNotNull(getContext())).create();
            }
            return defaultDialog;
        }
        return dialog;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        super.show(fragmentManager, tag);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialogInterface);
        }
    }
}
