package com.alsatro.sdk.exposure;

/**
 * Told when an H5 ad's page reports that it is on screen, or when it never does.
 */
public interface ExposureCallback {
    void onExposure();

    void onTimeout();
}
