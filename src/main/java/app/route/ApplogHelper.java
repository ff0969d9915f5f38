/*
 * Lazily created singleton that forwards purchase and online-time log events to an ApplogProvider,
 * dropping them when none is available.
 */
package app.route;

import com.common.route.applog.ApplogProvider;

import service.ServiceLocator;

public class ApplogHelper {
    private static volatile ApplogHelper instance;
    /**
     * Static although filled by the constructor; it is looked up exactly once, when the singleton
     * is first built, so a provider registered later is never seen.
     */
    private static ApplogProvider provider;

    public static ApplogHelper getInstance() {
        if (instance == null) {
            synchronized (ApplogHelper.class) {
                if (instance == null) {
                    instance = new ApplogHelper();
                }
            }
        }
        return instance;
    }

    private ApplogHelper() {
        provider = ServiceLocator.getInstance().getService(ApplogProvider.class);
    }

    public void logPayPurchase(String orderId, String productId, String currency, int amount, String storeType,
            boolean isSuccess, float price) {
        if (provider != null) {
            provider.eventPayPurchase(orderId, productId, currency, amount, storeType, isSuccess, price);
        }
    }

    public void logOnLineTimeNum(int onLineTimeNum) {
        if (provider != null) {
            provider.onEventOnLineTimeNum(onLineTimeNum);
        }
    }
}
