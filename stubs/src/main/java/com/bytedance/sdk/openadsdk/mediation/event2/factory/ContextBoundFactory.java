/* Stand-in for the Pangle mediation SDK's adapter data (com.bytedance.sdk.openadsdk.mediation.event2): the type that
   the tree's slice of that SDK names. */
package com.bytedance.sdk.openadsdk.mediation.event2.factory;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.event2.AdapterInfo;

/** The adapter data of the app that the context belongs to. */
public class ContextBoundFactory implements AdapterFactory<AdapterInfo> {
    private final Context context;

    public ContextBoundFactory(Context context) {
        this.context = context;
    }
}
