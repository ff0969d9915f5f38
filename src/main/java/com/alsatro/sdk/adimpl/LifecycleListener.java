/*
 * On onStop it pauses the splashAd timer and, 100 ms later on the ad's handler, registers a
 * FocusListener on the splash view. That listener resumes the timer and unregisters itself on the
 * next focus gain.
 */
package com.alsatro.sdk.adimpl;

import com.alsatro.sdk.listener.ClickTracker;
import com.alsatro.sdk.log.ErrorLogger;

/**
 * 开屏广告页面停止监听器（开屏->Web）
 *
 * 页面停止时暂停计时，并在窗口重新获得焦点后恢复计时。
 */
public class LifecycleListener implements ClickTracker {
    public final SplashAd splashAd;


    public LifecycleListener(SplashAd splashAd) {
        this.splashAd = splashAd;
    }



    @Override
    public void onStop() {
        // Nothing is paused or registered when splashView is null, and each onStop call registers
        // a fresh FocusListener.
        try {
            // 开屏->Web重定向暂停计时后
            if(splashAd.splashView != null){
                // 延时100 绑定监听
                splashAd.getHandler().postDelayed(() -> addFocusListener(), 100);

                // 停止计时器的执行
                splashAd.pauseTimer();
            }
        } catch (Throwable e) {
            ErrorLogger.logError("开屏->Web重定向暂停计时后,监测焦点出现异常 : ",e);
        }
    }

    /**
     * 延时后再添加窗口焦点监听。
     */
    private void addFocusListener(){
        // Runs on the ad's handler 100 ms after onStop, and reads splashView again at that moment.
        splashAd.splashView.getViewTreeObserver().addOnWindowFocusChangeListener(new FocusListener(LifecycleListener.this));
    }

}
