/*
 * A lazily created singleton NetworkSender that forwards every send, unchanged, to
 * Globals.netSender. When no sender is configured it does nothing, so the callback is never passed
 * on.
 */
package com.bytedance.sdk.openadsdk.mediation.adr.net;

import com.bytedance.sdk.openadsdk.mediation.adr.utils.Globals;

import java.util.List;
import java.util.Map;

public class DefaultNetworkSender implements NetworkSender {
    private static volatile DefaultNetworkSender instance;

    private DefaultNetworkSender() {
    }

    /**
     * In this double-checked lock, the first unsynchronized check skips locking once the instance
     * exists, and the second check stops two threads from each creating one.
     */
    public static DefaultNetworkSender getInstance() {
        if (instance == null) {
            synchronized (DefaultNetworkSender.class) {
                if (instance == null) {
                    instance = new DefaultNetworkSender();
                }
            }
        }
        return instance;
    }

    @Override
    public void send(String url, Map<String, String> headers, Map<String, String> params, List<String> paths, SendCallback callback) {
        // Delegates to the sender supplied in the configuration, if any.
        NetworkSender sender = Globals.netSender;
        // Reading the global once into a local keeps the null check and the call on the same
        // object.
        if (sender != null) {
            sender.send(url, headers, params, paths, callback);
        }
    }
}
