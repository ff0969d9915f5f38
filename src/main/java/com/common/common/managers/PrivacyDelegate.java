package com.common.common.managers;

/**
 * Told when the privacy page is left, with its state and a message.
 */
public interface PrivacyDelegate {
    void onComplete(int state, String msg);
}
