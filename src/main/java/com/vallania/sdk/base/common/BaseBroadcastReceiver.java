package com.vallania.sdk.base.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

/**
 * A receiver of the SDK's own broadcasts, which carry the id of the ad they are about in
 * "broadcastIdentifier"; they stay inside the app.
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
    public final long broadcastId;
    private Context context;

    public BaseBroadcastReceiver(long broadcastId) {
        this.broadcastId = broadcastId;
    }

    public abstract IntentFilter createIntentFilter();

    public final void register(BroadcastReceiver receiver, Context context) {
        this.context = context;
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, createIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, createIntentFilter());
        }
    }

    public final void unregister(BroadcastReceiver receiver) {
        if (context != null && receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // not registered
            }
        }
        context = null;
    }

    /** Sends an action about an ad; each extra goes under its own key. */
    public static void send(Context context, long broadcastId, String action, Map extras) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("broadcastIdentifier", broadcastId);
        if (extras != null) {
            Bundle bundle = new Bundle();
            for (Object entry : extras.entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                if (e.getValue() instanceof Parcelable) {
                    bundle.putParcelable(String.valueOf(e.getKey()), (Parcelable) e.getValue());
                } else if (e.getValue() instanceof Serializable) {
                    bundle.putSerializable(String.valueOf(e.getKey()), (Serializable) e.getValue());
                }
            }
            intent.putExtras(bundle);
        }
        context.sendBroadcast(intent);
    }
}
