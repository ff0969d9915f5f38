/*
 * Declares the forced-update contract: start a check from an Activity and ask whether its dialog
 * is showing.
 */
package com.common.route.upgrade;

import android.app.Activity;

import provider.BaseProvider;

public interface ForceUpdateProvider extends BaseProvider {
    /**
     * @param activity 上下文
     * 开始执行强更检查
     */
    void startCheck(Activity activity);

    /**
     * 是否在显示强更弹窗
     */
    boolean isShowing();
}
