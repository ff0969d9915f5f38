package com.common.route.pay.callback;

/**
 * An order's platform result as the pay server has it.
 */
public interface TrackPlatPayResultToServerCallback {
    void trackPlatPayResultToServer(String orderId, String status, String msg, String platOrderId, long time, String extra);
}
