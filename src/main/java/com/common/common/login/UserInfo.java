/*
 * Holds a logged-in user's profile and serializes it, with app and device details, into a map
 * string. The constructor gives every field a non-null default: empty strings, zeros, type QQ,
 * country CN and 0.0 coordinates.
 */
package com.common.common.login;

import android.content.Context;

import androidx.annotation.Keep;

import com.common.common.utils.DevicesUtils;

import java.util.HashMap;
import java.util.Map;

import app.util3.AppHelper;
import app.util3.VersionTracker;

@Keep
public class UserInfo {

    public String userId;

    public String userName;

    public String password;

    public String nickName;

    public String icon;

    public String phone;

    public String email;

    public int age;

    public int gender;

    public UserType type;

    public String openId;

    public String unionId;

    public int qq_vipLevel;

    public int qq_yellowVipLevel;

    public String city;

    public String province;

    public String country;

    public Double lon;

    public Double lat;

    public String ext;

    public String authCredential;

    public String loginType;

    public UserInfo() {
        userId = "";
        userName = "";
        password = "";
        nickName = "";
        icon = "";
        phone = "";
        email = "";
        age = 0;
        gender = 0;
        type = UserType.QQ;
        openId = "";
        unionId = "";
        qq_vipLevel = 0;
        qq_yellowVipLevel = 0;
        city = "";
        province = "";
        country = "CN";
        lon = lat = 0.0;
        ext = "";
        authCredential = "";
        loginType = "";
    }

    /**
     * Output is HashMap.toString, e.g. {userId=, plat=A, ...}; key order is not fixed, so
     * consumers should read values by key, not position.
     */
    public String toString(Context context) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("userName", userName);
        map.put("password", password);
        map.put("nickName", nickName);
        map.put("icon", icon);
        map.put("phone", phone);
        map.put("age", age);
        map.put("gender", gender);
        map.put("email",email);
        // The enum ordinal is sent, so e.g. QQ becomes 1 and WECHAT 2; reordering UserType changes
        // every encoded value after the move.
        map.put("type", type.ordinal());
        map.put("openId", openId);
        map.put("unionId", unionId);
        map.put("qq_vipLevel", qq_vipLevel);
        map.put("qq_yellowVipLevel", qq_yellowVipLevel);
        map.put("city", city);
        map.put("province", province);
        map.put("country", country);
        map.put("lon", lon);
        map.put("lat", lat);
        map.put("app_version", VersionTracker.getInstance().getVersionName(context));
        map.put("app_name", "");
        map.put("pkg_name", AppHelper.getPackageName(context));
        map.put("plat", "A");
        map.put("ext", ext);
        map.put("loginType", loginType);
        // A null device id or credential is written as an empty string; other fields are written
        // as they are.
        String deviceId = DevicesUtils.getOrCreateDeviceId(false);
        map.put("deviceId", deviceId == null ? "" : deviceId);
        map.put("authCredential", authCredential == null ? "" : authCredential);
        return map.toString();
    }

    /**
     * Constant order matters: toString(Context) encodes the type by position, from TOURIST 0 to
     * EMAIL 12.
     */
    public enum UserType {
        TOURIST,
        QQ,
        WECHAT,
        SINA,
        SDK,
        PHONE,
        APP,
        FACEBOOK,
        GOOGLE,
        LINE,
        ALIPAY,
        GOOGLE_GAME_SERVICE,
        EMAIL
    }
}
