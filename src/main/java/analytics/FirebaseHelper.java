/*
 * Static front for analytics and push messaging. Each public method fetches a FirebaseProvider or
 * FCMProvider from ServiceLocator and forwards the call only when the provider is non-null, so
 * calls do nothing while no implementation is registered. The FirebaseProvider is cached in a
 * static field after the first non-null lookup. The FCMProvider is looked up again on every call.
 * logEvent and logAdRevenue both build a Bundle and pass it through logEventBundle, so every
 * bundle event goes through one null check.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import com.common.route.statistic.firebase.FCMProvider;
import com.common.route.statistic.firebase.FirebaseProvider;

import java.util.Map;

import service.ServiceLocator;

public class FirebaseHelper {
    /**
     * Cached provider. It stays null, and is looked up again on each getProvider call, until the
     * locator returns an instance.
     */
    private static FirebaseProvider firebaseProvider;

    public static void setDmaConsent() {

        FirebaseProvider provider = getProvider();

        if (provider != null) {
            provider.setDMAConsent();
        }
    }

    // 检查并上报 FirebaseInstanceId
    public static void checkInstanceId() {
        FirebaseProvider provider = getProvider();
        if (provider != null) {
            provider.checkAndReportInstanceId();
        }
    }

    /**
     * Fills the cache lazily. Once it is set, later calls return it without touching
     * ServiceLocator.
     */
    private static FirebaseProvider getProvider() {
        if (firebaseProvider == null) {
            firebaseProvider = ServiceLocator.getInstance().get(FirebaseProvider.class);
        }
        return firebaseProvider;
    }

    public static void initFcm() {

        // FCMProvider is not cached, so each FCM method resolves it anew.
        FCMProvider fcmProvider = ServiceLocator.getInstance().get(FCMProvider.class);

        if (fcmProvider != null) {
            fcmProvider.fcmInit();
        }
    }

    public static void handleFcmBundle(Bundle bundle) {

        FCMProvider fcmProvider = ServiceLocator.getInstance().get(FCMProvider.class);

        // The bundle is handed over only when the provider accepts it as an FCM bundle. Any other
        // bundle is dropped without notice.
        if (fcmProvider != null && fcmProvider.isValidFCMBundle(bundle)) {
            fcmProvider.receiveMessageFromBundle(bundle);
        }
    }

    public static void setUserProperty(String key, String value) {

        FirebaseProvider provider = getProvider();

        if (provider != null) {
            provider.setUserProperty(key, value);
        }
    }

    public static void handleRemoteMessage(Object remoteMessage) {

        FCMProvider fcmProvider = ServiceLocator.getInstance().get(FCMProvider.class);

        if (fcmProvider != null) {
            fcmProvider.receiveMessageFromRemoteMessage(remoteMessage);
        }
    }

    public static void logEventMap(String eventName, Map<String, Object> eventMap) {

        FirebaseProvider provider = getProvider();

        if (provider != null) {
            provider.onEventMap(eventName, eventMap);
        }

    }

    public static void logEvent(String eventName) {
        // Sends the event with an empty Bundle, so it takes the same path as events that carry
        // parameters.
        logEventBundle(eventName, new Bundle());
    }

    public static void logEventBundle(String eventName, Bundle eventBundle) {

        FirebaseProvider provider = getProvider();

        if (provider != null) {
            provider.onEventBundle(eventName, eventBundle);
        }
    }

    public static void logAdRevenue(String eventName,
                              float adValue,
                              int platform,
                              String adFormat,
                              String adSource,
                              int accuracy) {

        Bundle eventBundle = new Bundle();

        // The float revenue is widened to a double.
        eventBundle.putDouble("value", adValue);

        // platform is stored as its decimal string (e.g. 3 becomes "3"), while accuracy stays an
        // int under precision_type.
        eventBundle.putString("ad_platform", String.valueOf(platform));

        eventBundle.putString("ad_source", adSource);

        eventBundle.putString("ad_format", adFormat);

        eventBundle.putInt("precision_type", accuracy);

        eventBundle.putString("currency", "");

        logEventBundle(eventName, eventBundle);
    }

    public static void initAnalytics(Context context) {

        // The local name hides the static cache field, but getProvider still fills that field.
        FirebaseProvider firebaseProvider = getProvider();

        if (firebaseProvider != null) {
            firebaseProvider.initAnalytics(context);
        }
    }

}
