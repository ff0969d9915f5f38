/*
 * Sends login and upgrade analytics through AnalyticsEvents, building a fresh parameter map on
 * each call and passing 1 as the last argument. Event names are decoded once when the class loads,
 * and each method below is tied to one fixed constant.
 */
package account.login;

import android.text.TextUtils;

import app.crypto.XorCodec;
import app.util3.AnalyticsEvents;

import com.common.account.bean.LoginAccountInfo;
import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginResultBean;

import java.util.HashMap;
import java.util.List;

public class LoginTracker {

    public static final String EVENT_LOGIN_ERROR = XorCodec.xorDecode(new byte[]{},new byte[]{});
    public static final String EVENT_TRACK = XorCodec.xorDecode(new byte[]{},new byte[]{});

    public static final String EVENT_UPGRADE_ERROR = XorCodec.xorDecode(new byte[]{},new byte[]{});
    public static final String EVENT_LOGIN_START = XorCodec.xorDecode(new byte[]{},new byte[]{});
    public static final String EVENT_LOGIN_SUCCESS = XorCodec.xorDecode(new byte[]{},new byte[]{});
    public static final String EVENT_UPGRADE_START = XorCodec.xorDecode(new byte[]{},new byte[]{});

    public static final String EVENT_LOGOUT = XorCodec.xorDecode(new byte[]{},new byte[]{});

    public static final String EVENT_REGISTER = XorCodec.xorDecode(new byte[]{},new byte[]{});
    public static final String EVENT_EXTRA = XorCodec.xorDecode(new byte[]{},new byte[]{});


    /**
     * Logged under EVENT_LOGIN_SUCCESS, with the type as name and the code as error_msg.
     */
    public  static void reportSyncError(String type ,String errCode){
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("name",type);
        hashMap.put("error_msg",errCode);
        AnalyticsEvents.logEventWithParams(EVENT_LOGIN_SUCCESS,hashMap, 1);
    }


    /**
     *  事件的上报
     */
    public static void reportEvent(String event){
        // Logs the given event name with no parameters.
        AnalyticsEvents.logEventInternal(event, 1);
    }

    /**
     * 上报带 name 和 error_msg 的事件
     */
    public static void reportUpgradeError(String type ,String errCode){
        // Logged under EVENT_UPGRADE_START with the same two keys.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("name",type);
        hashMap.put("error_msg",errCode);
        AnalyticsEvents.logEventWithParams(EVENT_UPGRADE_START,hashMap, 1);
    }



    /**
     * Logged under EVENT_LOGIN_START; bean must not be null. The user id is added only when data
     * exists, and _open_id only when the first account entry has a non-empty openId.
     */
    public static void reportLoginSuccess(String type, LoginResultBean bean) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("name",type);
        LoginDateBean data = bean.getData();
        if (data != null){
            map.put(XorCodec.xorDecode(new byte[]{},new byte[]{}),data.getUserId());
            List<LoginAccountInfo> accountInfo = data.getAccountInfo();
            if (accountInfo != null && !accountInfo.isEmpty()){
               String openId = accountInfo.get(0).getOpenId();
               if (!TextUtils.isEmpty(openId)){
                   map.put("_open_id",openId);
               }
            }
        }
        AnalyticsEvents.logEventWithParams(EVENT_LOGIN_START,map, 1);
    }

    /**
     * The argument goes under name, not error_msg, and is sent as EVENT_UPGRADE_ERROR.
     */
    public static void reportLoginStart(String errCode) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("name",errCode);
        AnalyticsEvents.logEventWithParams(EVENT_UPGRADE_ERROR,hashMap, 1);
    }
}
