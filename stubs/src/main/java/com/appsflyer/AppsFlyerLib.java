/*
 * Stand-in for the AppsFlyer SDK, com.appsflyer.AppsFlyerLib. There is no AppsFlyer server here: a session start
 * and each event are written to the Android log under the tag "AppsFlyer" ("START: ...", "EVENT: name=...,
 * values=...") with the customer user id, and the request's listener hears success on the main thread. While the SDK
 * waits for the customer user id, start is held until setCustomerIdAndLogSession gives it. The AppsFlyer id is made
 * once and kept in the app's preferences.
 */
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private final Handler main = new Handler(Looper.getMainLooper());
    private String devKey;
    private String customerUserId;
    private boolean waitForCustomerUserId;
    private Context heldContext;
    private AppsFlyerRequestListener heldListener;
    private AppsFlyerConsent consent;
    private boolean tcfDataCollection;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /** The conversion listener is not called here: there is no attribution server to answer. */
    public synchronized AppsFlyerLib init(String key, Object conversionListener, Context context) {
        devKey = key;
        return this;
    }

    public void start(Context context, String key, AppsFlyerRequestListener listener) {
        synchronized (this) {
            if (key != null) {
                devKey = key;
            }
            if (waitForCustomerUserId && customerUserId == null) {
                heldContext = context;
                heldListener = listener;
                return;
            }
        }
        logSession(listener);
    }

    public void setCustomerIdAndLogSession(String id, Context context) {
        AppsFlyerRequestListener listener;
        synchronized (this) {
            customerUserId = id;
            if (heldContext == null) {
                return;
            }
            listener = heldListener;
            heldContext = null;
            heldListener = null;
        }
        logSession(listener);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> values,
                         AppsFlyerRequestListener listener) {
        synchronized (this) {
            Log.i(TAG, "EVENT: name=" + eventName + ", values=" + (values == null ? "{}" : new TreeMap<>(values))
                    + ", customer_user_id=" + customerUserId + ", uid=" + getAppsFlyerUID(context));
        }
        succeed(listener);
    }

    /** This installation's AppsFlyer id: the time of first use and a random number. */
    public String getAppsFlyerUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        synchronized (preferences) {
            String uid = preferences.getString("AF_UID", null);
            if (uid == null) {
                uid = System.currentTimeMillis() + "-" + Math.abs(new SecureRandom().nextLong());
                preferences.edit().putString("AF_UID", uid).apply();
            }
            return uid;
        }
    }

    public synchronized void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public synchronized void waitForCustomerUserId(boolean wait) {
        waitForCustomerUserId = wait;
    }

    // What the SDK would collect, where it would send and how much it would log: nothing is collected or sent here.

    public void updateServerUninstallToken(Context context, String token) {
    }

    public void setCollectIMEI(boolean collect) {
    }

    public void setCollectAndroidID(boolean collect) {
    }

    public void setCollectOaid(boolean collect) {
    }

    public void setImeiData(String value) {
    }

    public void setAndroidIdData(String value) {
    }

    public void setHost(String prefix, String hostName) {
    }

    public void setLogLevel(AFLogger.LogLevel level) {
    }

    public void setDebugLog(boolean debug) {
    }

    public synchronized void enableTCFDataCollection(boolean enable) {
        tcfDataCollection = enable;
    }

    public synchronized void setConsentData(AppsFlyerConsent consentData) {
        consent = consentData;
    }

    private void logSession(AppsFlyerRequestListener listener) {
        synchronized (this) {
            Log.i(TAG, "START: dev_key_set=" + (devKey != null && !devKey.isEmpty()) + ", customer_user_id="
                    + customerUserId + ", consent=" + consent + ", tcf=" + tcfDataCollection);
        }
        succeed(listener);
    }

    private void succeed(AppsFlyerRequestListener listener) {
        if (listener != null) {
            main.post(listener::onSuccess);
        }
    }
}
