/*
 * Lazily creates one shared reporter that looks up a MetaProvider through the ServiceLocator and
 * forwards amounts and initialization to it. Each forwarding call does nothing when that lookup
 * returned null.
 */
package adtrack;

import com.common.route.ads.meta.MetaProvider;

import service.ServiceLocator;

public class MetaReporter {
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile MetaReporter instance;
    /**
     * Static but assigned only by the constructor, so it stays null until getInstance has run
     * once.
     */
    private static MetaProvider provider;

    private MetaReporter() {
        provider = ServiceLocator.getInstance().getService(MetaProvider.class);
    }
    public static MetaReporter getInstance() {
        if (instance == null) {
            synchronized (MetaReporter.class) {
                if (instance == null) {
                    instance = new MetaReporter();
                }
            }
        }

        return instance;
    }

    public void logEvent(double amount) {
        if (provider != null) {
            provider.logEvent(amount);
        }
    }

    public void initMeta() {
        if (provider != null) {
            provider.meteInit();
        }
    }
}
