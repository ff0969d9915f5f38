/*
 * Platform with a single fixed id whose SDK init does nothing and which reports itself as a fast
 * app.
 */
package ads.mediation;

import android.app.Application;

public class FastAppSdkPlatform extends DauAdsApp {
    public static final int[] PLAT_IDS = new int[]{872};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String adsTag) {
    }

    @Override
    public boolean isFastApp() {
        return true;
    }
}
