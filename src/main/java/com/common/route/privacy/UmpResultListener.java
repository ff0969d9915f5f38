package com.common.route.privacy;

/**
 * Told when the UMP consent flow has an answer.
 */
public interface UmpResultListener {
    void onResult();
}
