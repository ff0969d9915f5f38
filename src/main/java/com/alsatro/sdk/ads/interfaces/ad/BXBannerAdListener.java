/*
 * Reports a banner load: the loaded template ad on success, or an error code and message on
 * failure.
 */
package com.alsatro.sdk.ads.interfaces.ad;

/**
 * banner回调
 **/
public interface BXBannerAdListener {

    void onSuccess(BXTemplateAd bannerAd);

    void onFailed(int errCode, String message);
}
