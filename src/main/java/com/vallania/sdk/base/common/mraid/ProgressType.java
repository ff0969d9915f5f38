package com.vallania.sdk.base.common.mraid;

/**
 * How a CountdownView's ring fills: COUNT fills as the time goes, COUNT_BACK empties.
 */
public enum ProgressType {
    COUNT,
    COUNT_BACK
}
