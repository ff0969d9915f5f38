/*
 * Stand-in for Firebase Analytics, com.google.firebase.analytics.FirebaseAnalytics. Nothing is sent to Google: each
 * event is written to the Android log under the tag "FA" ("Logging event: name=..., params=..."), with the user id
 * and user properties set so far. The app instance id is made once and kept in the app's preferences.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

public final class FirebaseAnalytics {
    private static final String TAG = "FA";
    private static FirebaseAnalytics instance;

    private final SharedPreferences preferences;
    private final Map<String, String> userProperties = new TreeMap<>();
    private String userId;

    private FirebaseAnalytics(Context context) {
        preferences = context.getSharedPreferences("com.google.firebase.analytics", Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder("Logging event: name=").append(name).append(", params={");
        if (params != null) {
            String separator = "";
            for (String key : new TreeSet<>(params.keySet())) {
                text.append(separator).append(key).append('=').append(params.get(key));
                separator = ", ";
            }
        }
        text.append("}, user_id=").append(userId).append(", user_properties=").append(userProperties);
        Log.i(TAG, text.toString());
    }

    public synchronized void setUserProperty(String name, String value) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
    }

    public synchronized void setUserId(String id) {
        userId = id;
    }

    /** This installation's id, made the first time it is asked for. */
    public Task<String> getAppInstanceId() {
        synchronized (preferences) {
            String id = preferences.getString("app_instance_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                preferences.edit().putString("app_instance_id", id).apply();
            }
            return Tasks.forResult(id);
        }
    }
}
