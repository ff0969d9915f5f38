/*
 * Singleton that forwards ad and payment revenue to a ReportAppPurchaseProvider resolved in the
 * constructor.
 */
package app.route;

import com.common.route.report.ReportAppPurchaseProvider;

import service.ServiceLocator;

/**
 * 报告应用购买桥接类
 */
public class ReportAppPurchaseBridge {
    private static ReportAppPurchaseProvider reportProvider;
    private static volatile ReportAppPurchaseBridge instance;

    private ReportAppPurchaseBridge() {
        reportProvider = ServiceLocator.getInstance().get(ReportAppPurchaseProvider.class);
        // The constructor calls init, so the provider is initialised on the first getInstance
        // call. Calling init again later runs the provider's init again.
        init();
    }

    public static ReportAppPurchaseBridge getInstance() {
        if (instance == null) {
            synchronized (ReportAppPurchaseBridge.class) {
                if (instance == null) {
                    instance = new ReportAppPurchaseBridge();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init() {
        if (reportProvider != null) {
            reportProvider.init();
        }
    }

    /**
     * 报告广告和支付收入
     */
    public void reportAdsAndPayRevenue(float revenue) {
        if (reportProvider != null) {
            reportProvider.reportAdsAndPayRevenue(revenue);
        }
    }

    /**
     * 报告广告收入
     */
    public void reportAdsRevenue(float revenue, int type, String place, String network, int precision) {
        if (reportProvider != null) {
            // revenue, type, place, network and precision go through unchanged and in order.
            reportProvider.reportAdsRevenue(revenue, type, place, network, precision);
        }
    }
}
