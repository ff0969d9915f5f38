package com.common.route.privacy;

/**
 * Told when a consent request or dialog is over.
 */
public interface NewGDPRDelegate {
    void onComplete(int requestType, int errorCode, String msg);
}
