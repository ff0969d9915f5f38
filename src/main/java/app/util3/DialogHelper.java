package app.util3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.common.common.utils.SharedPreferencesUtil;

/**
 * The SDK's plain dialogs, and a key-value save for callers that keep one setting.
 */
public class DialogHelper {
    private static final DialogHelper instance = new DialogHelper();

    public static DialogHelper getInstance() {
        return instance;
    }

    public void saveKeyValue(Context context, String key, String value) {
        SharedPreferencesUtil.getInstance().setString(context, key, value);
    }

    public void showMessage(Context context, String title, String msg) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** A dialog with a button of the given text, and a cancel button. */
    public void showMessageWithButtons(Context context, String title, String msg, String button,
                                       DialogInterface.OnClickListener onButton,
                                       DialogInterface.OnClickListener onCancel) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(button, onButton)
                .setNegativeButton(android.R.string.cancel, onCancel).show();
    }

    /** Asks the user to grant a permission in the system settings. */
    public void showPermissionDialog(Context context, String title, String msg, String toSettings,
                                     DialogInterface.OnClickListener onSettings,
                                     DialogInterface.OnClickListener onCancel) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(false)
                .setPositiveButton(toSettings, onSettings)
                .setNegativeButton(android.R.string.cancel, onCancel).show();
    }
}
