/*
 * Launch screen that hands app initialization to a WelcomeHelper from WelcomeHelperHolder. In
 * onCreate it copies the holder's init state, binds and starts the helper, and gives it a
 * Callback. Through that callback the helper reads and sets this activity's initState and starts
 * initAppTask. Pause, resume and destroy are forwarded to the helper, the back key is swallowed,
 * and the first window focus triggers the app's resume hook once.
 */
package com.common.common.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.common.common.CommonConfig;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActivityMonitor;
import com.common.common.act.v2.AdaptActHelper;
import com.common.common.act.v2.BaseAdaptAct;
import com.common.common.utils.IntentDispatcher;

import analytics.FirebaseHelper;
import app.consent.PrivacyHelper;

public class WelcomeAct extends BaseAdaptAct implements AdaptActHelper.ActFinishListener {

    /**
     * Values of initState: 1 once init has been started, 0 before that, -1 for failure.
     */
    public static final int WELCOME_ACT_INIT_READY_STATE = 1;
    public static final int WELCOME_ACT_INIT_NORMAL_STATE = 0;
    public static final int WELCOME_ACT_INIT_FAIL_STATE = -1;

    private WelcomeHelper welcomeHelper = WelcomeHelperHolder.getWelcomeHelper();
    private boolean appResumed;
    private int initState = WELCOME_ACT_INIT_NORMAL_STATE;

    /**
     * Runs only when WelcomeHelperHolder.instance is set. It takes the holder's static initState,
     * binds and initializes the helper, and calls notifyInitReady when the helper is an
     * InitReadyListener that is not yet initialized.
     */
    private void syncInitState() {
        if (WelcomeHelperHolder.instance != null) {
            initState = WelcomeHelperHolder.initState;
            WelcomeHelperHolder.bindHelper(welcomeHelper);
            welcomeHelper.init();
            if (welcomeHelper instanceof InitReadyListener) {
                if (!welcomeHelper.initialized) {
                    ((InitReadyListener) welcomeHelper).notifyInitReady();
                }
            }
            UserApp.LogD("COM-WelcomeAct", "onCreate sBIsInitReady " + initState + ", callback " + welcomeHelper.callback);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes the back key so the user cannot leave the launch screen during initialization.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finishAct() {
        finish();
    }

    public WelcomeHelper getWelcomeActHelper() {
        return welcomeHelper;
    }

    @Override
    @SuppressLint("NewApi")
    protected void initControls() {

    }

    public void initFail() {

    }

    public void initSuccess() {

    }

    /**
     * Marks init as ready before asking the helper to start, so the helper reads 1 through the
     * callback's getInitState.
     */
    public void initAppTask() {
        initState = WELCOME_ACT_INIT_READY_STATE;
        welcomeHelper.startInit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These calls run before super.onCreate; syncInitState and setCallback run after it, so
        // the callback is set only once the helper has been bound and initialized.
        ActivityMonitor.getInstance().trackActivity(this);
        UserAppHelper.getInstance().clearSaveAppInfo();
        CommonConfig.hideVirtualNavigation(getAct());
        super.onCreate(savedInstanceState);
        syncInitState();
        welcomeHelper.setCallback(new Callback() {
            @Override
            public void setInitState(int initState) {
                WelcomeAct.this.initState = initState;
            }

            @Override
            public void startInitTask() {
                initAppTask();
            }

            @Override
            public int getInitState() {
                return initState;
            }

            @Override
            public Context getContext() {
                return getAct().getApplicationContext();
            }
        });
        UserApp.curApp().onAppStart();

        // The launch intent's extras go to the FCM handler first, and then the whole intent goes
        // to IntentDispatcher.
        FirebaseHelper.handleFcmBundle(getIntent().getExtras());
        IntentDispatcher.getInstance().dispatch(getIntent());
    }

    @Override
    protected void onDestroy() {
        // The helper is released before the activity's own teardown; privacy state is reset after
        // it.
        welcomeHelper.release();
        super.onDestroy();
        PrivacyHelper.resetPrivacy();
    }

    @Override
    protected void onPause() {
        welcomeHelper.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        welcomeHelper.resume();
        super.onResume();
        CommonConfig.hideVirtualNavigation(getAct());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            CommonConfig.hideVirtualNavigation(getAct());
            // appResumed limits this to the first focus gain of this instance. The zero-delay post
            // runs onAppResume on a later turn of the main looper, not inside this callback.
            if (!appResumed) {
                appResumed = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UserApp.curApp().onAppResume();
                    }
                }, 0);
            }
        }
    }

    /**
     * Like initAppTask, except the caller supplies the state that is stored before the helper
     * starts.
     */
    public void setBIsInitReady(int initState) {
        this.initState = initState;
        welcomeHelper.startInit();
    }
}
