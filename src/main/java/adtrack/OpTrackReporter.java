/*
 * Lazily creates one shared reporter that looks up an OpTrackProvider through the ServiceLocator.
 * It passes purchase amounts with their currency, and game info strings, straight to that
 * provider. When no provider is registered, each report call is silently dropped.
 */
package adtrack;

import com.common.route.ads.track.OpTrackProvider;

import service.ServiceLocator;

public class OpTrackReporter {
    private static volatile OpTrackReporter instance;
    private static OpTrackProvider provider;

    private OpTrackReporter() {
        provider = ServiceLocator.getInstance().getService(OpTrackProvider.class);
    }

    /**
     * The first null test skips the lock once the instance exists. The second test, inside the
     * lock, stops two threads that both saw null from each building an instance.
     */
    public static OpTrackReporter getInstance() {
        if (instance == null) {
            synchronized (OpTrackReporter.class) {
                if (instance == null) {
                    instance = new OpTrackReporter();
                }
            }
        }

        return instance;
    }

    public void reportMaxPurchase(double amount, String currency) {
        if (provider != null) {
            provider.reportMaxPurchase(amount, currency);
        }
    }

    /**
     * Routes to the provider's reportAdmobPurchase, while reportMaxPurchase above routes to
     * reportMaxPurchase.
     */
    public void reportPurchase(double amount, String currency) {
        if (provider != null) {
            provider.reportAdmobPurchase(amount, currency);
        }
    }

    public void reportGameInfo(String args) {
        if (provider != null) {
            provider.reportGameInfo(args);
        }
    }
}
