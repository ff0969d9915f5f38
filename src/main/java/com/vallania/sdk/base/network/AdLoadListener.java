/*
 * Hands the result of an ad request to its AdLoader. An error marks the loader failed and no
 * longer loading, then passes the error to deliverError. A success clears the loading flag and
 * stores the returned AdResponseIterator as the loader's response queue, all under loader.lock. It
 * then passes the first AdResponse, if there is one, to the loader's listener.
 */
package com.vallania.sdk.base.network;

import android.os.SystemClock;

import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.network.volley.VolleyError;

/**
 * Bridges DravivanRequest results into AdLoader state and its ResponseListener.
 */
public final class AdLoadListener implements DravivanRequest.Listener {
    public final AdLoader loader;
    public AdLoadListener(final AdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        VallaniaLog.log(VallaniaLog.AdLogEvent.RESPONSE_RECEIVED, error.getMessage());
        loader.failed = true;
        loader.loading = false;
        loader.deliverError(error);
    }

    @Override
    public void onSuccessResponse(final Object result) {
        // The cast assumes the request produced an AdResponseIterator; any other result type
        // throws ClassCastException here.
        final AdResponseIterator responseIterator = (AdResponseIterator)result;
        synchronized (loader.lock) {
            loader.loading = false;
            loader.responseQueue = responseIterator;
            if (responseIterator.hasNext()) {
                AdResponse response = null;
                // If next() throws, response stays null and the listener is still called, with
                // null.
                try {
                    response = loader.responseQueue.next();
                } catch (Exception e) {
                }
                if (loader.contextRef.get() != null) {
                    SystemClock.uptimeMillis();
                }
                ResponseListener listener = loader.listener;
                if (listener != null) {
                    listener.onAdResponse(response);
                }
            }
        }
    }
}
