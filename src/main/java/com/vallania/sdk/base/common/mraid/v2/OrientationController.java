/*
 * Applies an MRAID ad's orientation properties to the host activity, and puts the activity's
 * requested orientation back afterwards. Before it first changes anything,
 * setOrientationProperties records the activity's requested orientation, and restoreOrientation
 * reapplies that value later. The record is shared state with a sentinel meaning not yet captured.
 * It also reports whether auto-rotation is off in system settings, and the current orientation as
 * "portrait" or "landscape".
 */
package com.vallania.sdk.base.common.mraid.v2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.provider.Settings;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.ThrowableLogMessages;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.mraid.OrientationProperties;

//mraid 的屏幕方向控制
public final class OrientationController {
    public final Context context;
    public final MraidAdView activityProvider;
    // 初始化为无效值（避免误用）
    public int originalOrientation = -32768;
    public OrientationController(MraidAdView adVie, Context context) {
        this.activityProvider= adVie;
        this.context = context;
    }

    public void setOrientationProperties(Activity activity, MraidBridge bridge){
        if(activity == null || bridge == null){
            return;
        }
        // 首次调用时保存原始方向
        if (originalOrientation == -32768) {
            int current = activity.getRequestedOrientation();
            originalOrientation = current;
        }
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,("Bridge-V2 getOrientationProperties: "+ bridge.orientationProperties));

        OrientationProperties orientationProperties=bridge.orientationProperties;
        // forceOrientation is mapped through AdFormatMapper.ordinal. Index 0 forces portrait, 1
        // forces landscape, and 2 is handled per branch; other indexes leave the activity
        // untouched.
        int reqOrientation = orientationProperties.forceOrientation;

        // When change is allowed, index 2 hands rotation to the sensor, so the ad follows the
        // device.
        if(orientationProperties.allowOrientationChange){
            switch (com.vallania.sdk.base.common.campaign.AdFormatMapper.ordinal(reqOrientation)) {
                case 0:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case 1:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case 2:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    break;
                default:
                    break;
            }
       }else {
            switch (com.vallania.sdk.base.common.campaign.AdFormatMapper.ordinal(reqOrientation)) {
                case 0:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case 1:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case 2:
                    // When change is not allowed, index 2 pins whatever the configuration
                    // currently shows. An undefined value falls to NOSENSOR.
                    int currentOrientation = activity.getResources().getConfiguration().orientation;
                    if (currentOrientation == Configuration.ORIENTATION_PORTRAIT){
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }else if(currentOrientation == Configuration.ORIENTATION_LANDSCAPE){
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }else{
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 判断当前设置是否锁定屏幕方向
     */
    public boolean isOrientationLocked() {
        // A missing context is reported as locked.
        if (context == null) {
            return true;
        }
        try {
            // ACCELEROMETER_ROTATION is 0 when auto-rotate is off. The default 0 makes an absent
            // setting read as locked, and any exception also returns true.
            int rotationSetting = Settings.System.getInt(
                    context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION,
                    0 // 默认值：0=锁定
            );
            return rotationSetting == 0; // 0=锁定，1=自动旋转
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,LogMessageBuilder.build(" isOrientationLocked error: ",e));
            return true;
        }
    }

    /**
     * 恢复 Activity 原始方向
     */
    public void restoreOrientation() {
        // Throwable is caught so a failing restore is only logged and never reaches the caller.
        try {
            Activity activity = activityProvider.getActivity();
            if (activity == null) return;

            // 恢复原始方向（如果已缓存）
            if (originalOrientation != -32768) {
                activity.setRequestedOrientation(originalOrientation);
            }
        }catch (Throwable e){
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,ThrowableLogMessages.buildLogMessage(" restoreOrientation error: ", e));
        }

    }

    public String getCurrentOrientation() {
        int orientation;
        try {
            // A null context throws here and is caught, giving portrait.
            orientation = context.getResources().getConfiguration().orientation;
        } catch (Exception e) {
            orientation = Configuration.ORIENTATION_PORTRAIT; // 默认竖屏
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,LogMessageBuilder.build(" getCurrentOrientation error: ",e));
        }
        // Any value other than portrait, including undefined, is reported as "landscape".
        return (orientation == Configuration.ORIENTATION_PORTRAIT) ? "portrait" : "landscape";
    }
}
