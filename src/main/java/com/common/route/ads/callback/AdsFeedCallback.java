package com.common.route.ads.callback;

/**
 * Answer of a feed ad request.
 */
public interface AdsFeedCallback {
    void onRequestFeedAdFail(String msg, int code);
}
