/*
 * A checked exception for request failures that can hold the network response and the time the
 * request took.
 */
package com.common.net;

public class VolleyError extends Exception {
    public NetworkResponse networkResponse;
    /**
     * This is 0 until it is set, and the setter is package-private, so only classes in this
     * package can record it.
     */
    private long networkTimeMs;

    public VolleyError() {
    }

    public VolleyError(NetworkResponse response) {
        this.networkResponse = response;
    }

    public VolleyError(String exceptionMessage) {
        super(exceptionMessage);
    }

    public VolleyError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }

    public long getNetworkTimeMs() {
        return this.networkTimeMs;
    }

    void setNetworkTimeMs(long networkTimeMs) {
        this.networkTimeMs = networkTimeMs;
    }
}
