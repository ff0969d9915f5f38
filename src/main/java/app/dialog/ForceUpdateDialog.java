package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Tells the user that this version must be updated; it cannot be cancelled, and its button closes it, which sends
 * the user to the store.
 */
public class ForceUpdateDialog {
    private final AlertDialog dialog;

    public ForceUpdateDialog(Activity activity) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle("Update required")
                .setMessage("A new version is available. Please update to keep playing.")
                .setCancelable(false)
                .setPositiveButton("Update", null)
                .create();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
