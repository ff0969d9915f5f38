/*
 * Resumes the splash ad's paused countdown the first time the window regains focus after a stop,
 * then unregisters itself; a loss of focus is only logged. LifecycleListener creates each
 * instance, and its splashAd supplies both the view and the timer.
 */
package com.alsatro.sdk.adimpl;

import android.view.ViewTreeObserver;

import com.alsatro.sdk.log.ErrorLogger;
import com.alsatro.sdk.util.AdsLogger;

public class FocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    public final LifecycleListener lifecycleListener;


    public FocusListener(LifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try {
            AdsLogger.info("开屏->======页面焦点发生变化====== " + hasFocus);
            // 获得焦点
            if(hasFocus){
                // 移除监听
                if(lifecycleListener.splashAd.splashView != null){
                    // Removing itself before resuming makes the listener one-shot, so later focus
                    // gains do not resume the timer again.
                    lifecycleListener.splashAd.splashView.getViewTreeObserver().removeOnWindowFocusChangeListener(FocusListener.this);
                }

                // 恢复定时器
                lifecycleListener.splashAd.resumeTimer();
            }
        } catch (Throwable e) {
            ErrorLogger.logError("开屏->页面焦点处理异常:",e);
        }
    }
}
