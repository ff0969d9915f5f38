/*
 * Stand-in for the OneSignal push SDK, com.onesignal. Without OneSignal's server, init reads the app id from the
 * manifest's meta-data "onesignal_app_id", as the SDK does, and registers this device under a player id that it
 * keeps in the app's preferences; a push that the user opens goes to the notification opened handler.
 */
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.UUID;

public final class OneSignal {
    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static final class OSNotificationOpenResult {
        public final String notificationId;

        public OSNotificationOpenResult(String notificationId) {
            this.notificationId = notificationId;
        }
    }

    public static final class Builder {
        private final Context context;
        private NotificationOpenedHandler openedHandler;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        public void init() {
            String appId = null;
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                appId = info.metaData == null ? null : info.metaData.getString("onesignal_app_id");
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            if (appId == null || appId.isEmpty()) {
                Log.w("OneSignal", "onesignal_app_id is not set in the manifest: not registered");
                return;
            }
            SharedPreferences prefs = context.getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
            if (!prefs.contains("player_id")) {
                prefs.edit().putString("app_id", appId).putString("player_id", UUID.randomUUID().toString()).apply();
            }
            handler = openedHandler;
        }
    }

    private static volatile NotificationOpenedHandler handler;

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    /** A push that the user opened: handed to the app's handler once the SDK is set up. */
    public static void handleNotificationOpen(String notificationId) {
        NotificationOpenedHandler h = handler;
        if (h != null) {
            h.notificationOpened(new OSNotificationOpenResult(notificationId));
        }
    }
}
