/*
 * Wraps a ready-built Dialog in a platform DialogFragment so a FragmentManager can show it.
 * newInstance stores the dialog and an optional cancel listener, and onCreateDialog hands that
 * dialog to the fragment. onCancel forwards cancellation to the listener.
 */
package app.services;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Displays an error dialog.
 */
public class ErrorDialogFragment extends DialogFragment {
    // Empty dialog used when no error dialog was set
    private Dialog defaultDialog;

    // The error dialog to display
    private Dialog dialog;

    // Optional listener called when the user cancels the dialog
    private DialogInterface.OnCancelListener cancelListener;

    public ErrorDialogFragment() {
    }

    public static ErrorDialogFragment newInstance(Dialog dialog,
                                                  DialogInterface.OnCancelListener cancelListener) {
        ErrorDialogFragment errorDialogFragment = new ErrorDialogFragment();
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
    public void onCancel(DialogInterface dialogInterface) {
        // Only cancellation is forwarded; dismissal reaches no listener here.
        if (this.cancelListener != null) {
            this.cancelListener.onCancel(dialogInterface);
        }
    }

    /**
     * This method must return a Dialog to the DialogFragment.
     */
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // The field is null when the fragment was made by the no-argument constructor, as happens
        // when the system recreates it. Showing is then turned off, and an empty AlertDialog is
        // built once and reused.
        if (dialog == null) {
            setShowsDialog(false);
            if (defaultDialog == null) {
                defaultDialog = new AlertDialog.Builder(Preconditions.checkNotNull(getActivity())).create();
            }
            return defaultDialog;
        }
        return dialog;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        super.show(fragmentManager, tag);
    }
}
