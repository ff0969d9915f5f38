/*
 * Base for fullscreen ad containers that draw into an AdActivity. It holds the activity, a close
 * button and a ContainerCallback for ad actions. It turns a numeric orientation code into the
 * activity's requested orientation and clears the activity's content layout on removal. Unlike the
 * banner container base, it reports isFullscreen as true.
 */
package com.vallania.sdk.flow.components;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.flow.api.ApiCallConfig;
import com.vallania.sdk.flow.callback.IconLoadWithContainerCallback;

/**
 * 全屏容器，基于 AdActivity 填充内容。
 * 继承此类实现全屏广告容器的构建逻辑。
 *
 */
public abstract class BaseFullscreenContainer {
    public ContainerCallback callback;

    /**
     * May be null; applyOrientation and removeRootView both check it before use.
     */
    public final AdActivity activity;

    public ImageView closeButton;

    /**
     * @param activity 当前容器所在的 AdActivity
     */
    public BaseFullscreenContainer(final AdActivity activity) {
        this.activity = activity;
    }

    public interface ContainerCallback {
        /**
         * 广告交互回调
         */
        void onAdAction(ApiCallConfig payload, IconLoadWithContainerCallback iconLoadWithContainerCallback);
    }

    /**
     * Only 2 selects landscape; 1 and any other value, such as 0 or 3, keep the portrait default
     * set before the switch.
     */
    public final void applyOrientation(final int orientation) {
        if (activity == null) return;
        // 1: 竖屏，2: 横屏，其他值按竖屏处理
        int sysOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        switch (orientation) {
            case 1:
                sysOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case 2:
                sysOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
        }
        activity.setRequestedOrientation(sysOrientation);
    }

    public final boolean isFullscreen() {
        return true;
    }

    public final ImageView getCloseButton() {
        return closeButton;
    }

    /**
     * 移除 rootView，释放资源
     */
    public void removeRootView() {
        try {
            if (activity != null) {
                activity.contentLayout.removeAllViews();
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [BaseFullscreenContainer] destroy Failed: ", e));
        }
    }

    public final void showCloseButton() {
        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
        }
    }
}
