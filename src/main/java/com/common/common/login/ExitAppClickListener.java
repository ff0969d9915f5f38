/*
 * Exit button handler for the login-failure dialog: toasts the message, then queues
 * ExitAppRunnable to end the app.
 */
package com.common.common.login;

import android.content.DialogInterface;
import android.os.Handler;

import app.util3.ToastHelper;

public class ExitAppClickListener implements DialogInterface.OnClickListener {
    public final LoginFailureCallback callback;

    public final String message;

    public ExitAppClickListener(LoginFailureCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ToastHelper.getInstance().showShort(callback.activity, this.message);
        Handler handler = new Handler();
        // Zero delay still defers the exit to a later pass of this thread's message loop, after
        // onClick returns.
        handler.postDelayed(new ExitAppRunnable(this), 0);
    }
}
