/*
 * Declares the check entry points for launch, for payment limits and for a call with a result
 * callback. It also has a configuration-change hook and a limit-pay dialog.
 */
package com.common.route.certification;

import android.content.Context;
import android.content.res.Configuration;

import route.RouteProvider;

/**
 * 实名认证接口
 */
public interface CertificationProvider extends RouteProvider {
    String TAG = "COM-CertificationProvider";
    /**
     * 游戏启动的时候调用，是游戏方法，可在内部判断开关
     */
    void startCheck(Context context);

    /**
     * 横竖屏切换的时候动态调用
     */
    void onConfigurationChanged(Context context, Configuration newConfig);


    /**
     * Has the same Context-only signature as startCheck, kept as a separate entry point for the
     * payment-limit path.
     */
    void startCheckFromPayLimit(Context context);

    /**
     * 逻辑一样，只是加了一个callback
     */
    void startCheckForResult(Context context, boolean isStartLogin, CertificationResultCallback callBack);


    /**
     * Feeds in whether input was manual, an underage flag and a numeric restriction level. The
     * interface sets no range for the level.
     */
    void setManualUnderageLimitInfo(boolean isManualInput, boolean isUnderageLimit, int underageRestrictionLevel);

    void showLimitPayDialog(Context context);
}
