/*
 * Static ad-reporting helpers: the event, revenue and show methods have empty bodies and return at
 * once, and getStatusCode returns the constant "0" whatever manager is given.
 */
package ads.report2;

import com.common.route.ads.AdsManagerProvider;

public final class AdsReporter {

    public static void reportEvent(AdsManagerProvider adsManager, String subjectId, final String eventName, final String params) {
    }

    public static String getStatusCode(AdsManagerProvider adsManager) {
        return "0";
    }

    public static void reportRevenue(AdsManagerProvider adsManager, float floorPrice, float value, float priceA, float factors) {
    }

    public static void reportShow(AdsManagerProvider adsManager) {
    }
}
