/*
 * Static facade over a GDPRProvider that is looked up from the ServiceLocator on every call. With
 * no provider registered, every method falls back to a fixed default. Data collection, UMP use and
 * personal ads count as allowed. The state code is 0, and the engagement and EEA-location checks
 * are false. init and listener registration are skipped. Both show methods complete the callback
 * at once with -1, 1 and a message saying GDPR is not needed by default.
 */
package app.consent;

import android.content.Context;

import com.common.route.privacy.GDPRProvider;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.route.privacy.UmpResultListener;

import service.ServiceLocator;

public class GdprHelper {

    public static boolean canCollectDataInEea(Context context) {
        // Since the provider is not cached, one registered later is used by the next call.
        GDPRProvider provider = ServiceLocator.getDefault().getService(GDPRProvider.class);
        return provider == null ? true : provider.canCollectDataInEEA(context);
    }

    public static int getGdprStateCode(Context context) {
        GDPRProvider provider = ServiceLocator.getDefault().getService(GDPRProvider.class);
        return provider == null ? 0 : provider.getGDPRStateCode(context);
    }

    public static void showGdprInApp(Context context, int policyId, String policyUrl, NewGDPRDelegate listener) {
        GDPRProvider provider = ServiceLocator.getDefault().getService(GDPRProvider.class);
        if(provider == null) {
            // A null listener is allowed; the call then just returns.
            if(listener != null) {
                listener.onComplete(-1, 1, "默认不需要GDPR");
            }
        } else {
            provider.showGDPRInApp(context, policyId, policyUrl, listener);
        }
    }

    public static void initGdpr(Context context) {
        GDPRProvider provider = ServiceLocator.getDefault().getService(GDPRProvider.class);
        if(provider != null) {
            provider.init(context);
        }
    }

    /**
     * Same flow as showGdprInApp, but without a policy id or URL.
     */
    public static void showGdprInLauncher(Context context, NewGDPRDelegate callback) {
        GDPRProvider provider = ServiceLocator.getDefault().getService(GDPRProvider.class);
        if(provider == null) {
            if(callback != null) {
                callback.onComplete(-1, 1, "默认不需要GDPR");
            }
        } else {
            provider.showGDPRInLauncher(context, callback);
        }
    }

    public static void setUmpResultListener(UmpResultListener listener) {
        GDPRProvider provider = ServiceLocator.getDefault().getService(GDPRProvider.class);
        // Without a provider, the listener is never stored or called.
        if(provider != null) {
            provider.setUmpResultListener(listener);
        }
    }
    /**
     * Unlike the other permission checks, this defaults to false.
     */
    public static boolean isGdprEngagementSatisfied() {
        GDPRProvider provider = ServiceLocator.getDefault().getService(GDPRProvider.class);
        return provider == null ? false : provider.isSatisfiedGDPREngagement();
    }

    public static boolean isUseUmp() {
        GDPRProvider provider = ServiceLocator.getDefault().getService(GDPRProvider.class);
        return provider == null ? true : provider.isUseUmp();
    }
    public static boolean isAllowPersonalAds(Context context) {
        GDPRProvider provider = ServiceLocator.getDefault().getService(GDPRProvider.class);
        return provider == null ? true : provider.isAllowShowPersonalAds(context);
    }

    public static boolean isLocationInEeaOrUnknown() {
        GDPRProvider provider = ServiceLocator.getDefault().getService(GDPRProvider.class);
        return provider == null ? false : provider.locationInEeaOrUnknown();
    }

}
