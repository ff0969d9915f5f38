/*
 * Entry point for user-info reporting, held as a lazily created singleton. init builds a
 * UserInfoSdk with a fixed upload policy: 60-second interval and 5 retries. The upload decision
 * and the completion callback are delegated to the caller's StateListener. Super-property setters
 * and flush forward to the SDK only after init; before that they log a warning. UserInfoSdk reads
 * the extra-info supplier set here back when it builds each report.
 */
package com.common.newstatistic;

import android.content.Context;

import com.common.newstatistic.utils.RemoteService;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import util.Logger;

public class UserInfoAgent {
    private static UserInfoAgent instance = null;
    /**
     * Read once inside init, so it must be set before init to start automatic upload.
     */
    private boolean debugEnabled  = false;
    private UserInfoSdk sdk;
    private InfoProvider extraInfoSupplier;

    //附加到上报内容中的信息
    public interface InfoProvider {
        /**
         * 上报的用户信息
         * @return
         */
        JSONObject getInfo();
    }

    //公共信息，合并到properties中
    public interface CommonInfoSupplier {
        JSONObject getCommonInfo();
    }

    //上报流程的状态
    public interface StateListener {
        /**
         * 满足自动上报条件时回调
         */
        void onComplete();

        /**
         * 是否可以上报
         * @return
         */
        boolean isReady();
    }

    public static UserInfoAgent getInstance() {
        if (instance == null) {
            synchronized (UserInfoAgent.class) {
                if (instance == null) {
                    instance = new UserInfoAgent();
                }
            }
        }
        return instance;
    }

    /**
     * 立即上报一次
     */
    public void flush() {
        if (sdk != null) {
            sdk.flush();
        }else{
            Logger.warn("NDStatistic.NDUserInfoAgent", "请勿在初始化之前调用此方法");
        }
    }

    JSONObject getExtraInfo() {
        if (extraInfoSupplier != null) {
            return extraInfoSupplier.getInfo();
        }
        return null;
    }

    /**
     * 设置SuperProperties属性
     * @param object
     */
    public void setProperties(JSONObject object) {
        if (sdk != null) {
            sdk.setSuperProperties(object);
        } else {
            Logger.warn("NDStatistic.NDUserInfoAgent", "请勿在初始化之前调用此方法");
        }
    }

    /**
     * 设置单个属性SuperProperties属性（唯一）
     * @param key
     * @param value
     */
    public void setProperty(String key, String value) {
        if (sdk != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(key, value);
                sdk.setSuperProperties(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            Logger.warn("NDStatistic.NDUserInfoAgent", "请勿在初始化之前调用此方法");
        }
    }

    public void setExtraInfoSupplier(InfoProvider infoProvider) {
        extraInfoSupplier = infoProvider;
    }

    public String  getSuperPropertiesString(){
        // Empty string before init.
        return sdk != null ? sdk.getSuperPropertiesString() : "";
    }

    public void init(Context context, InfoProvider _extraInfoSpplier, CommonInfoSupplier _commonInfoSupplier,
                     StateListener stateListener, RemoteService service) {
        // Replaced on every call, even when the SDK already exists.
        setExtraInfoSupplier(_extraInfoSpplier);
        if (sdk == null) {
            NDUserInfoConfig config = NDUserInfoConfig.getDefaultInstance(context);
            config.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            sdk = UserInfoSdk.getInstance(config, service, new UserInfoSdk.UploadPolicy(){
                @Override
                public int getIntervalMs() {
                    return 60*1000;
                }

                @Override
                public int getRetryCount() {
                    return 5;
                }

                @Override
                public void onUpload() {
                    // With no listener, no one is notified and shouldUpload reports false.
                    if (stateListener != null)
                    stateListener.onComplete();
                }

                @Override
                public boolean shouldUpload() {
                    return stateListener != null ? stateListener.isReady() : false;
                }
            });
            sdk.setPropertySupplier(new UserInfoSdk.PropertySupplier() {
                @Override
                public JSONObject getProperties() {
                    // Called each time a report is built, so common info reflects its state at
                    // send time.
                    return _commonInfoSupplier.getCommonInfo();
                }
            });
            if (debugEnabled) {
                // Automatic upload is started here only when debug is enabled.
                sdk.autoUpload();
            }
            if (Logger.enabled) {
                // Logs the 60 s interval and 5 retries fixed in the policy above; the numbers must
                // be kept in step by hand.
                Logger.info("NDStatistic.NDUserInfoAgent", "Current send server interval is == " + 60 + "(s)");
                Logger.info("NDStatistic.NDUserInfoAgent", "Current send server fail retry count is == " + 5);
            }
        } else {
            Logger.warn("NDStatistic.NDUserInfoAgent", "已经初始化SDK，请勿重复调用");
        }
    }

    public JSONObject getSuperProperties() {
        if (sdk != null) {
           return sdk.getSuperProperties();
        }
      return null;
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }
}
