/*
 * Stand-in for Play Asset Delivery, com.google.android.play.core.assetpacks: hands out the app's AssetPackManager.
 */
package com.google.android.play.core.assetpacks;

import android.content.Context;

public final class AssetPackManagerFactory {
    private static AssetPackManager instance;

    private AssetPackManagerFactory() {
    }

    public static synchronized AssetPackManager getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new AssetPackManager(context.getApplicationContext());
        }
        return instance;
    }
}
