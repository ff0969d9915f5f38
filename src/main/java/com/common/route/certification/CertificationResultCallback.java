package com.common.route.certification;

/**
 * Result of a real-name check: whether the user is certified, and whether the game limits them.
 */
public interface CertificationResultCallback {
    void onResult(boolean isCertificated, boolean isLimitGame);
}
