/*
 * Copies the Context and the settings in an AdQualityConfig into Globals, then calls
 * AdDataRecorder.init. A null context or null config returns before anything is set.
 */
package com.bytedance.sdk.openadsdk.mediation.adr.init;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.adr.AdQualityConfig;
import com.bytedance.sdk.openadsdk.mediation.adr.core.AdDataRecorder;
import com.bytedance.sdk.openadsdk.mediation.adr.utils.Globals;

public class AdQualitySetup {
    public static void configure(Context context, AdQualityConfig config) {
        if (config == null || context == null) return;
        Globals.context = context;
        Globals.debug = config.debug;
        Globals.appId = config.appId;
        Globals.netSender = config.netSender;
        Globals.eventUploader = config.eventUploader;
        Globals.settingProvider = config.settingProvider;
        Globals.appInfo = config.appInfo;
        // Called last, so the recorder starts only after every global above has been assigned.
        AdDataRecorder.init();
    }
}
