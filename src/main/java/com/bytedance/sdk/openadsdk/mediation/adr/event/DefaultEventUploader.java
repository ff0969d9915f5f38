/*
 * A lazily created singleton EventUploader that forwards each upload to Globals.eventUploader and
 * does nothing when none has been configured.
 */
package com.bytedance.sdk.openadsdk.mediation.adr.event;

import com.bytedance.sdk.openadsdk.mediation.adr.utils.Globals;

import org.json.JSONObject;

public class DefaultEventUploader implements EventUploader {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile DefaultEventUploader instance;

    private DefaultEventUploader() {
    }

    public static DefaultEventUploader getInstance() {
        if (instance == null) {
            synchronized (DefaultEventUploader.class) {
                if (instance == null) {
                    instance = new DefaultEventUploader();
                }
            }
        }
        return instance;
    }

    @Override
    public void upload(String eventName, JSONObject eventParams) {
        // Delegates to the uploader supplied in the configuration, if any.
        EventUploader uploader = Globals.eventUploader;
        // The global is read once into a local, so the null check and the call use the same object
        // even if the global changes in between.
        if (uploader != null) {
            uploader.upload(eventName, eventParams);
        }
    }
}
