/*
 * Builds and queues user-info reports, caching instances per Context and token. Each instance is
 * backed by a per-token SharedPreferences file, loaded on a background thread, that holds an
 * enable flag and the stored super properties. sendReport combines stored super properties with
 * supplier output, adds header fields and the agent's extra info, and enqueues the result on a
 * BillingEventListener. getInstance subclasses the SDK so the uploader's interval, retries, upload
 * gate and callback come from the caller's UploadPolicy and RemoteService. While the stored flag
 * is disabled, flush, supplier registration and property writes are ignored.
 */
package com.common.newstatistic;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.newstatistic.utils.RemoteService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

import storage.PersistentEnableFlag;
import storage.PersistentSuperProperties;
import Oies.DateFormatUtil;
import app.util4.ConfigParser;
import tools.JsonValidator;
import util.JsonMerger;
import util.Logger;

class UserInfoSdk {
    /**
     * Keyed by Context, then by token; read and written only inside synchronized(instances).
     */
    private static final Map<Context, Map<String, UserInfoSdk>> instances = new HashMap<>();
    /**
     * Loaded by the first instance constructed and shared by all later ones.
     */
    private static Future<SharedPreferences> sharedPrefsFuture;
    private static final PreferenceLoader loader = new PreferenceLoader();
    private static final String prefsBaseName = ConfigParser.reverseString("ofniresudn.tsebodew.moc");

    private final BillingEventListener uploader;
    private final PersistentEnableFlag prefs;
    private final PersistentSuperProperties storage;
    private PropertySupplier propertySupplier;
    private DeviceInfo deviceInfo;
    private NDUserInfoConfig config;

    public static UserInfoSdk getInstance(NDUserInfoConfig config, RemoteService service, final UploadPolicy uploadPolicy) {
        if (config == null) {
            Logger.error("NDStatistic.NDUserInfoSDK", "Cannot initial SDK instance with null config instance.");
            return null;
        }
        UserInfoSdk instance = null;
        synchronized (instances) {
            Map<String, UserInfoSdk> instanceToken = instances.get(config.context);
            if (instanceToken == null) {
                instanceToken = new HashMap<>();
                instances.put(config.context, instanceToken);
                // Started once per Context, the first time any token is registered for it.
                NDQuitSafelyService.getInstance(config.context).start();
            }
            // A repeated call with the same Context and token returns the cached instance and
            // ignores the new service and policy.
            instance = instanceToken.get(config.token);
            if (instance == null) {
                // The base constructor calls createUploader, so this override decides the uploader
                // for every instance built here.
                instance = new UserInfoSdk(config) {
                    @Override
                    protected BillingEventListener createUploader(Context context) {
                        return new BillingEventListener(context) {
                            @Override
                            protected int getFlushInterval() {
                                return uploadPolicy.getIntervalMs();
                            }

                            @Override
                            protected int getRetryCount() {
                                return uploadPolicy.getRetryCount();
                            }

                            @Override
                            protected void onUpload() {
                                uploadPolicy.onUpload();
                            }

                            @Override
                            protected boolean canUpload() {
                                return uploadPolicy.shouldUpload();
                            }

                            @Override
                            protected RemoteService getRemoteService() {
                                return service;
                            }
                        };
                    }
                };
                instanceToken.put(config.token, instance);
            }
        }
        return instance;
    }

    public void autoUpload() {
        // When the gate allows, sends immediately and fires the onUpload callback; otherwise asks
        // the uploader to schedule a flush for this token.
        if (uploader.canUpload()) {
            flush();
            Logger.info("NDStatistic.NDUserInfoSDK", "Meet the conditions of 【 Auto Upload 】, Gonna upload Soon.");
            uploader.onUpload();
        }else{
            uploader.scheduleFlush(config.token);
        }
    }

    public void flush() {
        if (isEnabled()) {
            // Sends a single, non-bulk report.
            sendReport(false);
        }
    }

    /**
     * 上报报告，发送请求
     * @param bulkSend
     */
    void sendReport(boolean bulkSend) {
        // Merge order: super properties first, then supplier properties on top, then extra info
        // merged at report level. If no supplier is set, the super properties go out alone.
        JSONObject propertiesJson = new JSONObject();
        JSONObject superPropertiesJson = getSuperProperties();
        JSONObject reportJson = new JSONObject();
        try {
            JsonMerger.merge(superPropertiesJson, propertiesJson);
            if (propertySupplier != null) {
                JSONObject tempAdditionalInfo = propertySupplier.getProperties();
                // Supplier output that is null or rejected by JsonValidator is skipped, leaving
                // the super properties as the only content.
                if (tempAdditionalInfo != null && JsonValidator.isValid(tempAdditionalInfo)) {
                    JsonMerger.merge(tempAdditionalInfo, propertiesJson);
                }
            }
            reportJson.put("properties", propertiesJson);
            addHeaderFields(reportJson);

            // Reads extra info from the agent singleton, so it is added even for instances not
            // created through UserInfoAgent.
            JSONObject extraJson = UserInfoAgent.getInstance().getExtraInfo();
            if (extraJson != null) {
                JsonMerger.merge(extraJson, reportJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        uploader.enqueue(reportJson, config.token, bulkSend);
    }

    //注册监听器
    public void setPropertySupplier(PropertySupplier _propertySupplier) {
        // While disabled the supplier is not registered, and it stays unregistered if the SDK is
        // enabled later.
        if (isDisabled()) {
            return;
        }
        propertySupplier = _propertySupplier;
    }

    public interface PropertySupplier {
        JSONObject getProperties();
    }

    public interface UploadPolicy {
        void onUpload();
        boolean shouldUpload();
        int getIntervalMs();
        int getRetryCount();
    }

    protected BillingEventListener createUploader(Context context) {
        return BillingEventListener.getInstance(context);
    }

    /**
     * 添加一些固定属性到report中
     * @param jsonObject
     * @throws JSONException
     */
    void addHeaderFields(JSONObject jsonObject) throws JSONException {
        String uuid = UUID.randomUUID().toString();
        // The send time is formatted in the config's time zone, which UserInfoAgent sets to
        // Asia/Shanghai.
        SimpleDateFormat localDateFormat = DateFormatUtil.getMsFormatter();
        //指定发送时区
        localDateFormat.setTimeZone(config.getTimeZone());
        String localDatetimeString = localDateFormat.format(new Date());
        // Each report gets report_type 1, a fresh random UUID and the formatted send time.
        jsonObject.put("report_type", 1);
        jsonObject.put("_uuid", uuid);
        jsonObject.put("_user_time", localDatetimeString);
    }

    UserInfoSdk(NDUserInfoConfig config) {
        this.config = config;
        // Only the first instance creates this static future; later instances reuse it.
        if (sharedPrefsFuture == null) {
            sharedPrefsFuture = loader.load(config.context, prefsBaseName);
        }
        //将数据存储到shared_prefs下
        final Future<SharedPreferences> storedPreferences = loader.load(config.context, prefsBaseName + "_" + config.token );
        this.prefs = new PersistentEnableFlag(storedPreferences);
        this.storage = new PersistentSuperProperties(storedPreferences);
        deviceInfo = DeviceInfo.getInstance(config.context);
        uploader = createUploader(config.context);
        if (Logger.enabled) {
            Logger.info("NDStatistic.NDUserInfoSDK", String.format(Locale.CHINA, "NDUserInfoSDK Initialized with Version : %s, Launch Mode: %s", "2.4.6", config.getMode().name()));
        }
    }

    public boolean isEnabled() {
        return prefs.get();
    }

    /**
     * 获取所有superProperties的值
     *
     */
    public JSONObject getSuperProperties() {
        // Locking on storage keeps reads from interleaving with the read-merge-commit in
        // setSuperProperties.
        synchronized (storage) {
            return storage.get();
        }
    }

    /**
     * 获取superProperties文件下保存的数据
     *
     * @return 返回superProperties存储的String数据
     */
    public String getSuperPropertiesString() {
        synchronized (storage) {
            JSONObject jsonObject = storage.get();
            if (jsonObject == null) {
                return "";
            } else {
                return jsonObject.toString();
            }
        }
    }

    /**
     * @param superProperties superProperties属性
     **/
    public void setSuperProperties(JSONObject superProperties) {
        if (isDisabled()) {
            return;
        }
        try {
            // Null or invalid input raises NDDebugException inside this try block in debug mode;
            // otherwise it returns quietly.
            if (superProperties == null || !JsonValidator.isValid(superProperties)) {
                if (config.isDebugMode()) {
                    throw new NDDebugException("Set super properties failed." + " Please refer to the SDK debug log for details.");

                }
                return;
            }
            synchronized (storage) {
                // Read, merge and commit happen under one lock, so concurrent setters do not lose
                // each other's keys.
                JSONObject propertiesCopy = storage.get();
                JsonMerger.merge(superProperties, propertiesCopy);
                storage.commit(propertiesCopy);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    boolean isDisabled() {
        return !isEnabled();
    }
}
