/*
 * Splash callbacks: load success or an error with a code, then show and click events, and a close
 * event that carries an integer close type.
 */
package com.alsatro.sdk.ads.interfaces.ad;

/**
 * 启动页回调
 **/
public interface BXSplashAdListener {
    void onLoadSuccess(BXTemplateAd bxTemplateAd);

    void onError(int code, String msg);

    void onAdClick();

    void onAdClose(int closeType);

    void onAdShow();
}
