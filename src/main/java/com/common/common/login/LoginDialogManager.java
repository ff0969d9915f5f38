/*
 * Runs third-party re-login and its failure dialog. reLogin optionally blocks touches on the host
 * activity, dismisses any open dialog and passes a LoginFailureCallback to
 * PayManagerHelper.thirdUserLogin; that callback stores its new dialog here through the static
 * accessors, and its retry button calls reLogin again.
 */
package com.common.common.login;

import app.config.AppHelper;
import app.config.ConstantsLookup;

import lifecycle.GameActivityHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.listener.ProgressListener;

import com.common.common.helper.PayManagerHelper;

import app.util3.SdkLog;

public class LoginDialogManager {

    private AlertDialog dialog;
    private View touchBlocker;

    /**
     * Volatile so that, under the double-checked locking in getInstance, other threads see a fully
     * constructed instance.
     */
    private static volatile LoginDialogManager instance;

    public static LoginDialogManager getInstance() {
        if (instance == null) {
            synchronized (LoginDialogManager.class) {
                if (instance == null) {
                    instance = new LoginDialogManager();
                }
            }
        }
        return instance;
    }

    private LoginDialogManager() {
    }

    /**
     * Static helpers give the callback classes access to the private dialog and logger.
     */
    public static void log(LoginDialogManager manager, String message) {
        manager.logMessage(message);
    }

    public static AlertDialog getDialog(LoginDialogManager manager) {
        return manager.dialog;
    }

    public static AlertDialog setDialog(LoginDialogManager manager, AlertDialog dialog) {
        manager.dialog = dialog;
        return dialog;
    }

    private void logMessage(String message) {
        SdkLog.debugWithTag("COM-Login", message);
    }

    public static int getLoginType(Context context) {
        // Defaults to 30 when AppLoginType is not configured; e.g. an app name containing
        // HIDDEN_LOGIN_BTN turns 30 into 0, while 2 is returned unchanged.
        int type = ConstantsLookup.getAdsInt("AppLoginType", 30);
        if (AppHelper.getAppName().contains("HIDDEN_LOGIN_BTN") && type != 2) {
            return 0;
        }
        return type;
    }

    public void reLogin(boolean showDialog, ProgressListener listener) {
        logMessage("reLoginThirdSDK");
        Activity activity = GameActivityHelper.getInstance().getHostView().getAct();
        // The overlay is added at most once per manager, and only when a dialog will be shown on a
        // live activity.
        if (touchBlocker == null && showDialog && activity != null && !activity.isFinishing()) {
            // Full-screen overlay that swallows all touches
            touchBlocker = new View(activity);
            touchBlocker.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
            activity.addContentView(touchBlocker, layoutParams);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // activity may be null here; the callback then shows no dialog.
        PayManagerHelper.getInstance().thirdUserLogin(new LoginFailureCallback(this, listener, showDialog, activity));
    }
}
