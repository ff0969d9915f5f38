package com.vallania.sdk.base.common.mraid;

/**
 * The MRAID placement types: 1 inline, 2 interstitial.
 */
public final class PlacementType {
    private PlacementType() {
    }

    public static String nameOf(int placementType) {
        return placementType == 2 ? "interstitial" : "inline";
    }
}
