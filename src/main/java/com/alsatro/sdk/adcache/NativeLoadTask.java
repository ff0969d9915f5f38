package com.alsatro.sdk.adcache;

import android.content.Context;

import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAdListener;
import com.alsatro.sdk.adimpl.NativeFeedAd;

/**
 * Builds a fresh loader on the executor thread and routes its result through a callback that knows
 * whether this was a preload.
 */
public class NativeLoadTask implements Runnable{
    public final NativeAdCache owner;
    public final Context context;
    public final BXAdConfig config;
    public final boolean preload;
    public final BXNativeAdListener listener;
    public NativeFeedAd loader;

    public NativeLoadTask(NativeAdCache parent, Context context, BXAdConfig config, boolean preload, BXNativeAdListener listener) {
        owner=parent;
        this.context=context;
        this.config=config;
        this.preload=preload;
        this.listener=listener;
    }

    @Override
    public void run() {
        // Publishes the loader on the owner, and keeps it on this task so the callback stores this
        // task's loader with a cached ad even when a concurrent task replaces the owner's.
        owner.loader = loader = new NativeFeedAd(context, config);
        loader.setAdInfo(owner.tracker);
        loader.loadAd(new NativeLoadCallback(this), preload);
    }
}
