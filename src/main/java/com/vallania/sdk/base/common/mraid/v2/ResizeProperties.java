package com.vallania.sdk.base.common.mraid.v2;

import java.util.Locale;

/**
 * MRAID's resize properties, in dp; the close position is 1 top-left ... 7 bottom-right (3
 * top-right).
 */
public final class ResizeProperties {
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;
    public boolean allowOffscreen;
    public int customClosePosition = 3;

    @Override
    public String toString() {
        return String.format(Locale.US, "{width:%d,height:%d,offsetX:%d,offsetY:%d,allowOffscreen:%b,customClosePosition:%d}",
                width, height, offsetX, offsetY, allowOffscreen, customClosePosition);
    }
}
