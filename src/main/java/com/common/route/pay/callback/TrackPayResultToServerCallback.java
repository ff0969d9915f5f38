package com.common.route.pay.callback;

/**
 * An order's result as the pay server has it.
 */
public interface TrackPayResultToServerCallback {
    void trackPayResultToServer(String orderId, String status, String msg, long time);
}
