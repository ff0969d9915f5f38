/*
 * Keeps an attribution channel and user id in memory and in shared preferences for the current
 * app. The getters read preferences lazily on a cache miss, and statistics events are sent when
 * the channel is loaded or the id is set.
 */
package com.sdk.common.utils;

import com.common.common.UserAppHelper;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StatisticUtils;
import com.common.common.utils.LogUtil;

import java.util.HashMap;

public class AFInfoUtils {
    private static final String TAG = "COM-AFInfoUtils";
    private static final String AF_CHANNEL = "AF_CHANNEL";
    private static final String AF_UID = "AF_UID";
    /**
     * An empty string means not loaded yet, and both getters treat it as a cache miss that
     * triggers a fresh preferences read.
     */
    private String afChannel = "";
    private String afUid = "";
    private static AFInfoUtils instance;

    private AFInfoUtils() {

    }

    public static AFInfoUtils getInstance() {
        if (instance == null) {
            instance = new AFInfoUtils();
        }
        return instance;
    }

    public String getAfChannel() {
        if (afChannel != null && !afChannel.isEmpty()) {
            return afChannel;
        }

        HashMap<String, Object> hashMap = new HashMap<>();

        // The "organic" default applies only when no key is stored. A stored empty string comes
        // back empty, so afChannel stays empty, "organic" is returned, and the next call reads and
        // reports again.
        afChannel = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), AF_CHANNEL, "organic");
        hashMap.put("channel", afChannel);
        // Sent on every cache miss, which is normally just the first call.
        StatisticUtils.onNewEvent("jjld_setAfChannel", hashMap);
        if (afChannel == null || afChannel.isEmpty()) {
            return "organic";
        }
        return afChannel;
    }

    public String getAfUid() {
        if (afUid != null && !afUid.isEmpty()) {
            return afUid;
        }
        // Unlike the channel, the uid has no fallback value and loading it sends no event.
        afUid = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), AF_UID, "");
        if (afUid == null || afUid.isEmpty()) {
            return "";
        }
        return afUid;
    }

    public void setAfChannel(String str) {
        // Null is rejected, but an empty string is stored and later makes getAfChannel return
        // "organic".
        if (str != null) {
            afChannel = str;
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), AF_CHANNEL, afChannel);
            LogUtil.log(TAG, "设置AFChannel:" + str);
        } else {
            LogUtil.log(TAG, "设置AFChannel错误，传入值为空");
        }
    }

    public void setAfUid(String str) {
        if (str != null) {
            afUid = str;
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), AF_UID, afUid);
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("uid", afUid);
            StatisticUtils.onNewEvent("jjld_setAfId", hashMap);
            LogUtil.log(TAG, "设置AFUid:" + str);
        } else {
            LogUtil.log(TAG, "设置设置AFUid错误，传入值为空");
        }
    }

}
