package com.vallania.sdk.base.common.mraid.v2;

/**
 * Where a resized ad sits (x, y, width, height) and where its close control is (closeX, closeY),
 * in dp, with the close position that the ad asked for.
 */
public final class CloseRegion {
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    public final int closeX;
    public final int closeY;
    public final int screenValue;

    public CloseRegion(int x, int y, int width, int height, int closeX, int closeY, int screenValue) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.closeX = closeX;
        this.closeY = closeY;
        this.screenValue = screenValue;
    }
}
