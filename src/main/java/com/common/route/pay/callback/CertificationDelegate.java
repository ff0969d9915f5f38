package com.common.route.pay.callback;

/**
 * Outcome of a payment's real-name certification: skipped, or failed with a code and message.
 */
public interface CertificationDelegate {
    void onSkip(int code);

    void onFailed(int code, String msg);
}
