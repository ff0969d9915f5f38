/*
 * Implements AppsFlyerProvider by forwarding each call to the AppsFlyerTracker singleton, often
 * under a different method name, and keeps no state of its own.
 */
package app.provider;

import android.app.Application;
import android.content.Context;

import com.common.route.statistic.af.AppsFlyerProvider;

import java.util.Map;

public class SignatureVerifier implements AppsFlyerProvider {
    @Override
    public void initSDK(Application application, boolean isDebug) {
        AppsFlyerTracker.getInstance().init2(application, isDebug);
    }

    @Override
    public void onEvent(Context context, String eventName, Map<String, Object> eventValues) {
        AppsFlyerTracker.getInstance().logEvent2(context, eventName, eventValues);
    }

    @Override
    public void onEventRevenue(Context context, Float amount, String currency, String orderId, String eventName) {
        // Revenue events pass every argument unchanged to onEventRevenueProtected.
        AppsFlyerTracker.getInstance().onEventRevenueProtected(context, amount, currency, orderId, eventName);
    }

    @Override
    public void onEvent(Context context, String eventName) {
        AppsFlyerTracker.getInstance().logSimpleEvent(context, eventName);
    }

    @Override
    public void onEventOnLineTimeNum(int time) {
        AppsFlyerTracker.getInstance().onTimeLevelEvent(time);
    }

    @Override
    public void onEventNextDayStart(Context context) {
        AppsFlyerTracker.getInstance().onEventNextDayStart(context);
    }

    @Override
    public void manualStartLogSession() {
        // Starting a log session here means calling the tracker's triggerDelayReport.
        AppsFlyerTracker.getInstance().triggerDelayReport();
    }

    @Override
    public void updateServerUninstallToken(String token) {
        AppsFlyerTracker.getInstance().updateUninstallToken(token);
    }

    @Override
    public void onEventOnLineTime(Long time, int level) {
        // Online time and level go to onUsageDuration unchanged.
        AppsFlyerTracker.getInstance().onUsageDuration(time, level);
    }
}
