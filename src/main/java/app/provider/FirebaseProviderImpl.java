/*
 * Wraps Firebase Analytics. initializeApp starts the Firebase app once, initAnalytics obtains the
 * analytics instance and sets channel, region and user id, and the event methods convert maps to
 * Bundles and log them. Event logging and user properties are dropped until initAnalytics has
 * created the instance. checkAndReportInstanceId fetches the app instance id asynchronously when
 * none is stored or the app version changed. Its completion handler sends the id with the Firebase
 * app id to NDStatisticHelper and stores the id and version in shared preferences.
 */
package app.provider;

import app.config.AppHelper;
import analytics.NDStatisticHelper;
import app.util3.ChannelUtil;
import app.util3.SdkLog;
import app.util3.ValueConverter;
import app.util3.VersionTracker;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.common.utils.DevicesUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.statistic.firebase.FirebaseProvider;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseProviderImpl implements FirebaseProvider {
    private char flag = '1';
    /**
     * Set once by initAnalytics; while null, events and user properties are ignored.
     */
    private FirebaseAnalytics analytics;
    /**
     * Volatile so ensureInitialized on any thread sees the value. It becomes true after the first
     * initializeApp call whether or not Firebase started, so a failed start is not retried.
     */
    private volatile boolean initialized = false;

    /**
     * 获取实例ID 并上报
     */
    private static void reportInstanceId(Context context, Task<String> task) {
        // Stays empty when the task failed or getResult threw; the report then goes out with only
        // the Firebase app id.
        String instanceId = "";
        try {
            if (task.isSuccessful()) {
                instanceId = task.getResult();
            }
        } catch (Exception e) {
            SdkLog.debugWithTag("COM-FirebaseProvider",
                    "getInstanceId exception:" + e.getMessage());
        }
        // getInstance throws if initialization failed; the report is then skipped.
        FirebaseOptions firebaseOptions;
        try {
            firebaseOptions = FirebaseApp.getInstance().getOptions();
        } catch (IllegalStateException e) {
            SdkLog.debugWithTag("COM-FirebaseProvider",
                    "reportInstanceId exception:" + e.getMessage());
            return;
        }
        String firebaseAppId = firebaseOptions.getApplicationId();
        try {
            JSONObject jsonObject = new JSONObject();
            if (!TextUtils.isEmpty(instanceId)) {
                jsonObject.put("app_instance_id", instanceId);
                //存储
                SharedPreferencesUtil.getInstance()
                                     .setString("firebase_instance_id", instanceId);
            }
            jsonObject.put("firebase_app_id", firebaseAppId);
            SdkLog.debugWithTag("COM-FirebaseProvider",
                    "app_instance_id:" + instanceId + " firebaseAppId:" + firebaseAppId);
            NDStatisticHelper.setUserInfo(jsonObject.toString());
            // Saving the current version marks it as reported; an empty instance id was not
            // stored, so the next check fetches again anyway.
            SharedPreferencesUtil
                    .getInstance()
                    .setString("firebase_report_version", VersionTracker
                            .getInstance().getVersionNameOrg(context));
        } catch (JSONException e) {
            SdkLog.debugWithTag("COM-FirebaseProvider",
                    "reportInstanceId exception:" + e.getMessage());
        }
    }

    private void ensureInitialized() {
        if (!initialized) {
            initializeApp(AppHelper.getApplication());
        }
    }

    private void logInfo(String s) {
        SdkLog.debugTagged("COM-FirebaseProvider", s);
    }

    private void logDebug(String s) {
        SdkLog.debugWithTag("COM-FirebaseProvider", s);
    }

    /**
     * Requires initAnalytics to have run, because analytics is dereferenced without a check; the
     * result arrives later on the completion listener.
     */
    private void fetchInstanceId(Context context) {
        this.analytics.getAppInstanceId()
                      .addOnCompleteListener(task -> reportInstanceId(context, task));
    }

    @Override
    public void checkAndReportInstanceId() {
        Application context = AppHelper.getApplication();
        String firebaseInstanceId =
                SharedPreferencesUtil.getInstance().getString("firebase_instance_id", "");
        // Re-fetch when there is no stored id, or when the stored report version differs from the
        // current one.
        if (TextUtils.isEmpty(firebaseInstanceId)) {
            fetchInstanceId(context);
            return;
        }

        String key = "firebase_report_version";
        String firebaseReportVersion = SharedPreferencesUtil.getInstance().getString(key, "");

        // Example: with a stored id, stored version A and current version B, a fetch starts; when
        // the versions are equal nothing happens.
        String versionName = VersionTracker.getInstance().getVersionNameOrg(context);
        if (!versionName.equals(firebaseReportVersion)) {
            fetchInstanceId(context);
        }
    }

    /**
     * 上下文参数不可为 null
     */
    @Override
    public void initAnalytics(Context context) {
        // Makes sure FirebaseApp is started, using the application context rather than the
        // argument.
        ensureInitialized();
        // Reused on later calls; only the user properties and user id are set again.
        if (this.analytics == null) {
            this.analytics = FirebaseAnalytics.getInstance(context);
        }
        logInfo("firebase 初始化完成");

        String channelNameCurrent = ChannelUtil.getInstance().getChannel();
        String region = ChannelUtil.getInstance().getLocalRegion();

        setUserProperty("channel", channelNameCurrent);
        setUserProperty("local", region);
        this.analytics.setUserId(DevicesUtils.getDeviceId());
    }

    @Override
    public void initializeApp(Context context) {
        if (!this.initialized) {
            FirebaseApp firebaseApp = FirebaseApp.initializeApp(context);
            if (firebaseApp == null) {
                SdkLog.debugWithTag("COM-FirebaseProvider", "Firebase 初始化失败");
            } else {
                SdkLog.debugWithTag("COM-FirebaseProvider", "Firebase 初始化成功");
            }
        }
        this.initialized = true;
    }

    @Override
    public void onEventBundle(String eventId, Bundle bundle) {
        // Events sent before initAnalytics are discarded, not queued.
        if (this.analytics == null) {
            return;
        }
        this.analytics.logEvent(eventId, bundle);
        logDebug("firebase上报事件event_id：" + eventId + " 数据:" + bundle);
    }

    @Override
    public void onEventMap(String eventId, Map<String, Object> maps) {
        // Only starts FirebaseApp; if initAnalytics has not run, onEventBundle still drops the
        // event.
        ensureInitialized();
        Bundle bundle = new Bundle();
        if (maps != null) {
            for (String key : maps.keySet()) {
                Object objValue = maps.get(key);
                // One leading underscore is removed, e.g. _level becomes level and __x becomes _x.
                // If both _a and a are present they collide, and whichever the map iterates last
                // wins.
                if (key.startsWith("_")) {
                    key = key.replaceFirst("_", "");
                }
                // Null values are skipped, so that key is absent from the Bundle.
                if (objValue == null) {
                    continue;
                }
                if (objValue instanceof Integer) {
                    bundle.putInt(key, ValueConverter.toInt(objValue));
                } else if (objValue instanceof Long) {
                    bundle.putLong(key, ValueConverter.toLong(objValue));
                } else if (objValue instanceof Double) {
                    bundle.putDouble(key, ValueConverter.toDouble(objValue));
                } else if (objValue instanceof Float) {
                    bundle.putFloat(key, ValueConverter.toFloat(objValue));
                } else if (objValue instanceof Boolean) {
                    bundle.putBoolean(key, ValueConverter.toBoolean(objValue));
                } else if (objValue instanceof String) {
                    bundle.putString(key,
                            ValueConverter.toStringOrDefault(objValue, "unknow"));
                } else {
                    bundle.putString(key, ValueConverter.toStringOrDefault(objValue, "unknow"));
                }
            }
        }
        onEventBundle(eventId, bundle);
    }

    @Override
    public void setUserProperty(String enventId, String value) {
        // No-op before initAnalytics, so properties set earlier are lost.
        if (this.analytics == null) {
            return;
        }
        this.analytics.setUserProperty(enventId, value);
    }

    @Override
    public void setDMAConsent() {
    }

}
