/*
 * Caches screen width, height and density dpi in static fields, refreshed from a Context's
 * DisplayMetrics. The static initializer fills them once from AppContextHolder, and every cached
 * getter refreshes before it reads. updateScreenMetrics also swaps width and height so they agree
 * with the current orientation. getWidthDp and dpToPx read density directly and skip the cache.
 */
package com.bytedance.sdk.openadsdk.mediation.common;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import com.bytedance.sdk.openadsdk.mediation.config3.AppContextHolder;

public class ScreenUtils {
    /**
     * Stays -1 until a refresh finds a usable Context, including when AppContextHolder returns
     * null.
     */
    private static int screenWidth = -1;
    private static int screenHeight = -1;
    private static int screenDensityDpi = -1;

    static {
        updateScreenMetrics(AppContextHolder.getContext());
    }

    public static float getWidthDp(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Guards against zero or negative density by dividing by 1 instead. The added 0.5 is not
        // followed by a cast, so the result stays fractional. Example: 1080 px at density 2.75
        // gives 392.73 + 0.5 = 393.23.
        return (context.getResources().getDisplayMetrics().widthPixels / (density <= 0.0f ? 1.0f : density)) + 0.5f;
    }

    public static int getScreenWidth(Context context) {
        updateScreenMetrics(context);
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        updateScreenMetrics(context);
        return screenHeight;
    }

    /**
     * The orientation swap runs only when the caller's own context is non-null. With the
     * AppContextHolder fallback, the raw widthPixels and heightPixels are kept as reported.
     */
    public static void updateScreenMetrics(Context context) {
        // 获取上下文对象，如果context为空则从AppContextHolder获取
        Context ctx = (context == null) ? AppContextHolder.getContext() : context;
        // 如果上下文对象仍然为空，则返回
        if (ctx == null) {
            return;
        }
        // 获取显示度量信息
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        // 设置屏幕密度DPI
        screenDensityDpi = dm.densityDpi;
        // 设置屏幕宽度
        screenWidth = dm.widthPixels;
        // 设置屏幕高度
        screenHeight = dm.heightPixels;
        // 如果上下文对象不为空且包含配置信息
        if (context != null && context.getResources() != null && context.getResources().getConfiguration() != null) {
            // 获取屏幕方向
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 如果方向为纵向且宽度大于高度，则交换宽高
                if (screenWidth > screenHeight) {
                    // Portrait must have width as the shorter side. Example: 2400x1080 reported in
                    // portrait becomes width 1080 and height 2400.
                    int temp = screenWidth;
                    screenWidth = screenHeight;
                    screenHeight = temp;
                }
            } else {
                // 其他方向且宽度小于高度，则交换宽高
                if (screenWidth < screenHeight) {
                    // Every non-portrait orientation, including undefined, forces width to be the
                    // longer side.
                    int temp = screenWidth;
                    screenWidth = screenHeight;
                    screenHeight = temp;
                }
            }
        }
    }

    public static int getScreenDensityDpi(Context context) {
        updateScreenMetrics(context);
        return screenDensityDpi;
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results half up. Example: 10 dp at
        // density 2.75 is 27.5 + 0.5 = 28. Negative results truncate toward zero instead.
        return (int) (dp * scale + 0.5f);
    }
}
