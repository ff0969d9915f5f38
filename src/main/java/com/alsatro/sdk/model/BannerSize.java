/*
 * Mutable width and height pair with a shared 320 by 50 constant; getters return the stored
 * values.
 */
package com.alsatro.sdk.model;

/**
 * 广告尺寸模型类
 */
public class BannerSize {
    /**
     * Shared instance with public mutable fields, so a change to it is seen by every user.
     */
    public static final BannerSize STANDARD_BANNER = new BannerSize(320, 50);
    public int width;
    public int height;

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public String toString() {
        return "BannerSize{width=" + this.width + ", height=" + this.height + "}";
    }
}
