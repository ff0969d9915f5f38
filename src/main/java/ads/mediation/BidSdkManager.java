package ads.mediation;

import android.content.Context;

import com.amazon.device.ads.AdRegistration;
import com.synovan.adapters.AppBaseInitManager;

import ads.LogUtil;

/**
 * Starts Amazon's APS SDK once for the Amazon adapters and turns an APS price point into the price
 * that the adapters bid with.
 */
public class BidSdkManager extends AppBaseInitManager {
    private static volatile BidSdkManager instance;

    private BidSdkManager() {
        TAG = "BidSdkManager ";
    }

    public static BidSdkManager getInstance() {
        if (instance == null) {
            synchronized (BidSdkManager.class) {
                if (instance == null) {
                    instance = new BidSdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * The price of an APS price point, in thousandths: the adapters divide it by 1000. A price
     * point that is no number is worth 0, which loses every auction.
     */
    public static double getPrice(String pricePoint) {
        try {
            return Double.parseDouble(pricePoint.trim());
        } catch (NumberFormatException | NullPointerException e) {
            LogUtil.LogDByDebug("BidSdkManager no price for price point " + pricePoint);
            return 0;
        }
    }

    @Override
    public void initPlatforSDK(Context context) {
        if (AdRegistration.getInstance(FIRSTID, context) != null) {
            OnInitSuccess("");
        } else {
            OnInitFaile("no APS app key");
        }
    }
}
