/*
 * Process-wide singleton holding the mediation state shared across requests: app id, ad type,
 * paging and retry counts, segment user info, extra info, network and adapter name lists, a log
 * list and weak references to Activities. Setters store values as given. Session id, app name and
 * first install time are worked out on first read, and the session id and install time are also
 * saved in ConfigStore so later process starts reuse them. Test-only behaviour needs both the test
 * package name and an app id in allowedAppIds. Only addLog locks; the other fields are read and
 * written without synchronization.
 */
package com.bytedance.sdk.openadsdk.mediation.config3;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.PAGMUserInfoForSegment;
import com.bytedance.sdk.openadsdk.api.PAGRequest;
import com.bytedance.sdk.openadsdk.mediation.core.config.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.config.MediationInitManager;
import com.bytedance.sdk.openadsdk.mediation.thread.pool.ThreadPoolManager;
import com.bytedance.sdk.openadsdk.mediation.util.ConfigStore;
import com.bytedance.sdk.openadsdk.mediation.util.SdkInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class LocalConfigManager {
    /**
     * Public and mutable. isAllowedAppId and isTestEnvironment both check membership here.
     */
    public static final Set<String> allowedAppIds = new HashSet<String>() {{
        add("YOUR_APP_ID_1");
        add("YOUR_APP_ID_2");
    }};

    private static final LocalConfigManager INSTANCE = new LocalConfigManager();

    private int adType;
    private int pageSize;
    private int pageCount;
    private int retryCount;
    /**
     * -1 means not yet known; getFirstInstallTime and reportFirstInstallTime fill it in.
     */
    private long firstInstallTime = -1;

    private String appId;
    private String sessionId;
    private String appName;

    /**
     * Null until the first addLog, so getLogs can return null. Once created, getLogs returns this
     * same list.
     */
    private ArrayList<String> logs;

    private List<String> adNetworks;
    private List<String> adapterNames;

    private PAGMUserInfoForSegment userInfo;
    private JSONObject extraInfo;

    /**
     * Held weakly so these Activities can still be collected. A collected one reads as null, and
     * getActivity moves on to the next reference.
     */
    private WeakReference<Activity> currentActivity;
    private WeakReference<Activity> requestActivity;
    private WeakReference<Activity> contextActivity;

    private boolean debugMode;


    private LocalConfigManager() {

    }

    public static LocalConfigManager getInstance() {
        return INSTANCE;
    }

    public List<String> getAdapterNames() {
        return adapterNames;
    }

    public List<String> getAdNetworks() {
        return adNetworks;
    }

    /**
     * Checks only the package name from SdkInfo. isTestEnvironment instead checks the context's
     * package name and also requires an allowed app id.
     */
    public boolean isTestPackage() {
        String packageName = SdkInfo.getPackageName();
        return "com.union_test.internationad".equals(packageName);
    }

    // Prefers the request's activity, then the last set one, then the one taken from a context
    public Activity getActivity() {
        if (requestActivity != null) {
            Activity activity = requestActivity.get();
            if (activity != null) {
                return activity;
            }
        }
        if (currentActivity != null) {
            Activity activity = currentActivity.get();
            if (activity != null) {
                return activity;
            }
        }
        if (contextActivity != null) {
            Activity activity = contextActivity.get();
            if (activity != null) {
                return activity;
            }
        }
        return null;
    }

    public String getAppId() {
        return appId;
    }

    public int getAdType() {
        return adType;
    }

    public JSONObject getExtraInfo() {
        return extraInfo;
    }

    public boolean isAllowedAppId() {
        return allowedAppIds.contains(appId);
    }

    public ArrayList<String> getLogs() {
        return logs;
    }

    /**
     * Outside the test environment this returns null without touching storage. Inside it, the
     * value comes from the separate "pagm_ppe_info" store, and any exception also gives null.
     */
    public String getPpeContent() {
        if (isTestEnvironment()) {
            try {
                ConfigStore configStore = ConfigStore.getStore("pagm_ppe_info", AppContextHolder.getContext());
                return configStore.getString("tt_ppe_content");
            } catch (Exception e) {
            }
        }
        return null;
    }

    public int getPageSize() {
        return pageSize;
    }

    public boolean isTestEnvironment() {
        return "com.union_test.internationad".equals(AppContextHolder.getContext().getPackageName()) && allowedAppIds.contains(appId);
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Checks memory, then the stored id, and otherwise makes a new one from the current epoch
     * milliseconds as text. The new id is saved and cached, so every later call and process start
     * returns the same id.
     */
    public String getSessionId() {
        if (!TextUtils.isEmpty(sessionId)) {
            return sessionId;
        }
        ConfigStore store = ConfigStore.getStore(null, AppContextHolder.getContext());

        String storedId = store.getSessionId();
        if (!TextUtils.isEmpty(storedId)) {
            return sessionId = storedId;
        }

        String sessionIdTemp = String.valueOf(System.currentTimeMillis());
        ConfigStore.getStore(null, AppContextHolder.getContext()).setSessionId(sessionIdTemp);
        return sessionId = sessionIdTemp;
    }

    public int getPageCount() {
        return pageCount;
    }

    public PAGMUserInfoForSegment getUserInfo() {
        return userInfo;
    }

    /**
     * A failed load leaves "", which is still empty, so the next call tries loading again.
     */
    public String getAppName() {
        if (TextUtils.isEmpty(appName)) {
            appName = loadAppLabel(AppContextHolder.getContext());
        }
        return appName;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Runs on the init thread and writes only when no time is stored, so the first reported value
     * is kept. If a time is already stored, the in-memory field is not updated here.
     */
    public void reportFirstInstallTime(long installTime) {
        ThreadPoolManager.executeOnInitThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ConfigStore store = MediationConfig.getInstance().getSdk().getConfigStore();
                    if (store != null) {
                        long newInstallTime = store.getLong("first_install_time", -1L);
                        if (newInstallTime == -1L) {
                            firstInstallTime = installTime;
                            store.putLong("first_install_time", installTime);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    /**
     * Any failure, including a label that is not a String, returns "".
     */
    private String loadAppLabel(Context context) {
        String appName = "";
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            appName = ((String) packageManager.getApplicationLabel(applicationInfo));
        } catch (Throwable e) {
        }
        return appName;
    }

    /**
     * Uses the cached value, then the stored one, and otherwise saves and returns the current
     * time. A null store or an exception returns 0 without caching it, so a later call tries
     * again.
     */
    public long getFirstInstallTime() {
        if (firstInstallTime != -1) {
            return firstInstallTime;
        }
        try {
            ConfigStore store = MediationConfig.getInstance().getSdk().getConfigStore();
            if (store == null) {
                return 0L;
            }
            long newInstallTime = store.getLong("first_install_time", -1L);
            if (newInstallTime == -1L) {
                long currentTimeMillis = System.currentTimeMillis();
                store.putLong("first_install_time", currentTimeMillis);
                firstInstallTime = currentTimeMillis;
                return currentTimeMillis;
            }
            firstInstallTime = newInstallTime;
            return newInstallTime;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Locks on the class object so concurrent callers don't both create the list or lose an add.
     */
    public void addLog(String log) {
        synchronized (LocalConfigManager.class) {
            if (logs == null) {
                this.logs = new ArrayList<>();
            }
            this.logs.add(log);
        }
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAdNetworks(List<String> adNetworks) {
        this.adNetworks = adNetworks;
    }

    /**
     * For non-bid calls, a change in user info calls recordStatus(1). Null to null or equal
     * objects count as unchanged, while null to non-null or unequal objects count as changed. Bid
     * calls replace the value without that check.
     */
    public void setUserInfo(PAGMUserInfoForSegment userInfo, boolean isBid) {
        if (!isBid) {
            boolean isSame = false;
            if (this.userInfo == null && userInfo == null) {
                isSame = true;
            } else if (this.userInfo != null && userInfo != null) {
                isSame = this.userInfo.equals(userInfo);
            }
            this.userInfo = userInfo;
            if (!isSame) {
                MediationInitManager.getInstance().recordStatus(1);
            }
        } else {
            this.userInfo = userInfo;
        }
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isEnabled() {
        return false;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setAdapterNames(List<String> adapterNames) {
        this.adapterNames = adapterNames;
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = new WeakReference<>(activity);
    }

    /**
     * A null request leaves the previous reference in place. Otherwise the request's own
     * WeakReference is stored as is, so this class doesn't create a new one here.
     */
    public void setRequestActivity(PAGRequest request) {
        if (request == null) {
            return;
        }
        this.requestActivity = request.getContext();
    }

    /**
     * A context that is not an Activity is ignored and the previous reference is kept.
     */
    public void setContextActivity(Context activity) {
        if (activity instanceof Activity) {
            this.contextActivity = new WeakReference<>((Activity) activity);
        }
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public String getDefaultName() {
        return "";
    }
}
