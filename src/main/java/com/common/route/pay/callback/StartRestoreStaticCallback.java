package com.common.route.pay.callback;

import java.util.List;
import java.util.Map;

/**
 * The orders found, one map per order.
 */
public interface StartRestoreStaticCallback {
    void startRestoreStaticCallback(List<Map<String, String>> orders);
}
