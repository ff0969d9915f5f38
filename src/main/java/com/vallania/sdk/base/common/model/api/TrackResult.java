package com.vallania.sdk.base.common.model.api;

/**
 * The result of reporting a tracking url: whether it was sent, or skipped because it had been
 * sent a moment ago.
 */
public class TrackResult {
    public final String trackUrl;
    public final boolean success;
    public final boolean skipTracking;
    public final String error;

    /** The url was reported, or skipped. */
    public TrackResult(String trackUrl, boolean skipTracking) {
        this.trackUrl = trackUrl;
        this.success = true;
        this.skipTracking = skipTracking;
        this.error = "";
    }

    /** Reporting the url failed. */
    public TrackResult(String trackUrl, String error) {
        this.trackUrl = trackUrl;
        this.success = false;
        this.skipTracking = false;
        this.error = error;
    }

    @Override
    public String toString() {
        return "TrackResult{trackUrl=" + trackUrl + ", success=" + success + ", skipTracking=" + skipTracking + ", error=" + error + "}";
    }
}
