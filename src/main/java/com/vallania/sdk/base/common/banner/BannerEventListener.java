/*
 * Adds visibility, progress and finish notifications to the banner callbacks.
 */
package com.vallania.sdk.base.common.banner;

public interface BannerEventListener extends BannerListener {
    void onVisible();

    void onProgress(int progress);

    void onFinish();
}
