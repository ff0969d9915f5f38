/*
 * Contract for sending a request built from a URL, headers, parameters and a list of paths, with a
 * SendCallback passed along.
 */
package com.bytedance.sdk.openadsdk.mediation.adr.net;

import java.util.List;
import java.util.Map;

public interface NetworkSender {
    void send(
            String url,
            Map<String, String> headers,
            Map<String, String> params,
            List<String> paths,
            SendCallback callback);

    /**
     * SendCallback declares no methods, so it serves only as a type that is handed through to the
     * sender.
     */
    interface SendCallback {
    }
}
