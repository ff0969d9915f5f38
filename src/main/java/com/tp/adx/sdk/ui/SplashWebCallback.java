/*
 * Listener for the splash view's HTML web view. It turns opened URLs into click handling through
 * InnerSplashMgr, restarts the OMID session when the page asks for a reload, and cancels the
 * splash countdown when the page asks to cancel the timeout. Page start and finish are ignored.
 */
package com.tp.adx.sdk.ui;

import android.text.TextUtils;

import com.tp.adx.sdk.InnerSplashMgr;
import com.tp.adx.sdk.InnerSplashMgr$SplashMgrListener;
import com.tp.adx.sdk.common.GlobalInner;
import com.tp.adx.sdk.common.InnerTaskManager;

public final class SplashWebCallback implements HtmlWebView.WebViewListener {
    public final InterSplashView splashView;

    public SplashWebCallback(InterSplashView interSplashView) {
        this.splashView = interSplashView;
    }

    @Override
    public final void onPageStarted() {
    }

    @Override
    public final void onPageFinished() {
    }

    @Override
    public final void onUrlOpened(String str) {
        // Empty URLs and ones starting with "data:text" do not count as clicks.
        if (!(TextUtils.isEmpty(str) || str.startsWith("data:text"))) {
            InterSplashView.SplashListener splashCallback = this.splashView.splashCallback;
            if (splashCallback != null) {
                // The cast requires the splash view's callback to be an
                // InnerSplashMgr$SplashMgrListener, whose splashMgr handles the click with the
                // global application context.
                InnerSplashMgr.handleUrlClick(((InnerSplashMgr$SplashMgrListener) splashCallback).splashMgr, GlobalInner.getInstance().getContext(), str);
            }
        }
    }

    @Override
    public final void reloadPage() {
        try {
            if (this.splashView.htmlView != null) {
                // Any exception from restarting the OMID session is printed and dropped.
                InterSplashView.startOmidSession(this.splashView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void cancelTimeout() {
        // Removes any pending post of the splash view's countdownRunnable from the shared thread
        // handler, so a countdown already scheduled there does not fire.
        InnerTaskManager.getInstance().getThreadHandler().removeCallbacks(this.splashView.countdownRunnable);
    }
}
