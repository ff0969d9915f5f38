/* Stand-in for the Pangle mediation SDK's ad review helpers (com.bytedance.sdk.openadsdk.mediation.adr.utils): the
   members that the tree's slice of that SDK calls. Compiled with the app: it names the slice's own types. */
package com.bytedance.sdk.openadsdk.mediation.adr.utils;

import com.bytedance.sdk.openadsdk.mediation.adr.event.EventUploader;
import com.bytedance.sdk.openadsdk.mediation.adr.net.NetworkSender;

/** What the app's configuration hands to the ad review module: the event uploader and the network sender. */
public final class Globals {
    public static volatile EventUploader eventUploader;
    public static volatile NetworkSender netSender;

    private Globals() {
    }
}
