/*
 * Holds the expand width and height that updateLayoutForState sends to the ad page.
 */
package com.vallania.sdk.base.common.mraid.v2;

import java.util.Locale;

/**
 * MRAID实体类（宽和高）
 */
public final class MraidExpandProperties {
    public int width;
    public int height;

    @Override
    public String toString() {
        // Width 320 and height 480 give {width:320,height:480,useCustomClose:'false'}.
        return String.format(Locale.US, "{width:%d,height:%d,useCustomClose:'false'}", width, height);
    }
}
