/*
 * Listens for the lifecycle actions that AdActivity broadcasts and forwards each one to a
 * Listener, but only for the activity whose broadcastIdentifier matches the id given to the
 * constructor. createIntentFilter lists the seven actions handled here, and onReceive maps each
 * action to the listener method for the same event. A configuration change reaches the listener
 * only when the intent carries a Configuration extra. The id is passed to BaseBroadcastReceiver
 * and read back here as broadcastId.
 */
package com.vallania.sdk.flow.components;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.BaseBroadcastReceiver;
import com.vallania.sdk.base.common.logging.VallaniaLog;

public class AdActivityLifecycleReceiver extends BaseBroadcastReceiver {
    /**
     * May be null, and onReceive then ignores every broadcast.
     */
    public final Listener listener;
    public AdActivityLifecycleReceiver(long broadcastId, Listener listener) {
        super(broadcastId);
        this.listener = listener;
    }

    @Override
    public final IntentFilter createIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dravivan.action.adactivity.created");
        intentFilter.addAction("com.dravivan.action.adactivity.started");
        intentFilter.addAction("com.dravivan.action.adactivity.resumed");
        intentFilter.addAction("com.dravivan.action.adactivity.paused");
        intentFilter.addAction("com.dravivan.action.adactivity.stopped");
        intentFilter.addAction("com.dravivan.action.adactivity.destroyed");
        intentFilter.addAction("com.dravivan.action.adactivity.configurationChanged");
        return intentFilter;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (listener == null) return;
        // An intent without the id yields -1, which matches only a receiver that was itself built
        // with -1.
        final long broadcastIdentifier = intent.getLongExtra("broadcastIdentifier", -1);
        // Broadcasts from activities with any other id are dropped here.
        if (broadcastId == broadcastIdentifier) {
            final String action = intent.getAction();
            if ("com.dravivan.action.adactivity.created".equals(action)){
                listener.onCreated();
            }else if("com.dravivan.action.adactivity.started".equals(action)){
                listener.onStarted();
            }else if("com.dravivan.action.adactivity.resumed".equals(action)){
                listener.onResumed();
            }else if("com.dravivan.action.adactivity.paused".equals(action)){
                listener.onPaused();
            }else if("com.dravivan.action.adactivity.stopped".equals(action)){
                listener.onStopped();
            }else if("com.dravivan.action.adactivity.destroyed".equals(action)){
                listener.onDestroyed();
            }else if("com.dravivan.action.adactivity.configurationChanged".equals(action)){
                try {
                    // Reads the "ad_activity_configuration" extra, under which AdActivity stores
                    // its configuration; a null result skips the callback.
                    Configuration config = (Configuration) intent.getParcelableExtra("ad_activity_configuration");
                    if (config != null) {
                        listener.onConfigurationChanged(config);
                    }
                }catch (Exception e) {
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, 
                        LogMessageBuilder.buildMessage("    >> [AdActivityLifecycleReceiver]  receive onConfigurationChanged Failed: ", e));
                }
                
            }
            
        }
    }

    /**
     * Has one method per action in createIntentFilter, each called only for broadcasts with the
     * matching id.
     */
    public interface Listener {
        void onResumed();
        void onDestroyed();
        void onConfigurationChanged(Configuration config);
        void onStopped();
        void onPaused();
        void onCreated();
        void onStarted();
    }
}
