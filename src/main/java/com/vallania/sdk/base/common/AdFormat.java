package com.vallania.sdk.base.common;

/**
 * The ad formats, with the number that the servers use for each ("ad_type", "adload_type").
 */
public enum AdFormat {
    BANNER(1),
    INTERSTITIAL(2),
    REWARDED_VIDEO(3),
    NATIVE(4),
    SPLASH(5);

    public final int value;
    public final int adLoadType;

    AdFormat(int value) {
        this.value = value;
        this.adLoadType = value;
    }

    /** The format of a number; an unknown number is an interstitial. */
    public static AdFormat fromValue(int value) {
        for (AdFormat format : values()) {
            if (format.value == value) {
                return format;
            }
        }
        return INTERSTITIAL;
    }

    public static AdFormat from(int value) {
        return fromValue(value);
    }

    public static AdFormat fromCode(int value) {
        return fromValue(value);
    }

    public static AdFormat fromType(int value) {
        return fromValue(value);
    }
}
