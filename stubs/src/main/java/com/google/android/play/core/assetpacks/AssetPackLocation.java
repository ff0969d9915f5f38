/*
 * Stand-in for Play Asset Delivery, com.google.android.play.core.assetpacks: where a delivered pack's assets are on disk.
 */
package com.google.android.play.core.assetpacks;

public final class AssetPackLocation {
    private final String assetsPath;

    AssetPackLocation(String assetsPath) {
        this.assetsPath = assetsPath;
    }

    public String assetsPath() {
        return assetsPath;
    }
}
