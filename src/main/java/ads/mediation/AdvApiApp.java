/*
 * Runs the base ad SDK setup first and then starts the icon platform's SDK through its init
 * manager singleton, using the same application object.
 */
package ads.mediation;

import android.app.Application;

public class AdvApiApp extends DauAdsApp {

    private static String TAG = "AdvApiApp";

    @Override
    public void initAdsSdk(Application application, String appLovinSdkKey) {
        super.initAdsSdk(application, appLovinSdkKey);
        IconInitManager.getInstance().initPlatforSDK(application);
    }

}
