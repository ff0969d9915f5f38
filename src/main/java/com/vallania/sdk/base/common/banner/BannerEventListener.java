package com.vallania.sdk.base.common.banner;

/**
 * Adds visibility, progress and finish events to the base banner callbacks.
 */
public interface BannerEventListener extends BannerListener2 {
    void onVisible();

    void onProgress(int progress);

    void onFinish();
}
