/*
 * Retry button of the login-failure dialog: calls reLogin again with the dialog enabled and the
 * caller's original progress listener.
 */
package com.common.common.login;

import android.content.DialogInterface;

public class RetryClickListener implements DialogInterface.OnClickListener {
    public final LoginFailureCallback callback;

    public RetryClickListener(LoginFailureCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.manager.reLogin(true, callback.progressListener);
    }
}
