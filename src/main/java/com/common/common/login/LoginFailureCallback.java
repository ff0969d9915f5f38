/*
 * Handles failure for one reLogin call; each onProgress call counts as a failed login. It closes
 * any open dialog, then either shows a non-cancelable retry/exit dialog on the captured activity
 * or, when no dialog was requested, forwards the code and text to the caller's listener.
 */
package com.common.common.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;

import app.listener.ProgressListener;

public class LoginFailureCallback implements ProgressListener {
    public final LoginDialogManager manager;
    public final ProgressListener progressListener;
    public final boolean showDialog;
    public final Activity activity;

    public LoginFailureCallback(LoginDialogManager manager, ProgressListener progressListener, boolean showDialog, Activity activity) {
        this.manager = manager;
        this.progressListener = progressListener;
        this.showDialog = showDialog;
        this.activity = activity;
    }

    @Override
    public void onProgress(int i, String s) {
        LoginDialogManager.log(manager, "onLoginFailed");
        if (LoginDialogManager.getDialog(manager) != null && LoginDialogManager.getDialog(manager).isShowing()) {
            LoginDialogManager.getDialog(manager).dismiss();
        }
        // With showDialog true and a null or finishing activity, nothing is shown and the caller's
        // listener is not called.
        if (showDialog) {
            if (activity != null && !activity.isFinishing()) {
                // Resources are found by name; a missing name gives id 0, and getString then
                // throws Resources.NotFoundException.
                int titleId = activity.getResources().getIdentifier("login_title", "string", activity.getPackageName());
                String title = activity.getString(titleId);
                int msgId = activity.getResources().getIdentifier("login_hint", "string", activity.getPackageName());
                String msg = activity.getString(msgId);
                int retryId = activity.getResources().getIdentifier("login_again", "string", activity.getPackageName());
                String retry = activity.getString(retryId);
                int exitId = activity.getResources().getIdentifier("exit_app", "string", activity.getPackageName());
                String exit = activity.getString(exitId);
                int exitMsgId = activity.getResources().getIdentifier("login_failed_hint", "string", activity.getPackageName());
                String exitMessage = activity.getString(exitMsgId);
                AlertDialog.Builder builder;
                // Theme_Material_Light_Dialog_Alert exists only from API 21, so older devices use
                // the default dialog theme.
                if (Build.VERSION.SDK_INT >= 21) {
                    builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(activity);
                }
                // Retry re-enters manager.reLogin with a new callback; exit toasts
                // login_failed_hint and ends the process.
                builder.setTitle(title).setMessage(msg).setPositiveButton(retry, new RetryClickListener(this)).setNegativeButton(exit, new ExitAppClickListener(this, exitMessage));
                // Back presses and outside taps cannot dismiss it, so the user must pick a button.
                builder.setCancelable(false);
                LoginDialogManager.setDialog(manager, builder.create());
                LoginDialogManager.getDialog(manager).show();
            }
        } else if (progressListener != null) {
            progressListener.onProgress(i, s);
        }
    }
}
