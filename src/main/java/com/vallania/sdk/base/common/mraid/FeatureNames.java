package com.vallania.sdk.base.common.mraid;

/**
 * The MRAID features: 1 sms, 2 tel, 3 calendar, 4 storePicture, 5 inlineVideo, 6 vpaid.
 */
public final class FeatureNames {
    private static final String[] NAMES = {"sms", "tel", "calendar", "storePicture", "inlineVideo", "vpaid"};

    private FeatureNames() {
    }

    public static String nameOf(int feature) {
        return feature >= 1 && feature <= NAMES.length ? NAMES[feature - 1] : "unknown";
    }
}
