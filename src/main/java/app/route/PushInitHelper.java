/*
 * Gates push SDK start-up on two providers from the ServiceLocator: the OneSignal lookup is done
 * only after the FirebaseProvider lookup returns non-null, and initSDK runs only when both are
 * present.
 */
package app.route;

import com.common.route.onesignal.OneSignalProvider;
import com.common.route.statistic.firebase.FirebaseProvider;

import service.ServiceLocator;

public class PushInitHelper {


    /**
     * 初始化推送SDK相关信息的方法。
     * 仅在Firebase模块存在时初始化OneSignal。
     */
    public static void initPushSdk() {
        FirebaseProvider firebaseProvider = ServiceLocator.getInstance().getService(FirebaseProvider.class);
        if (firebaseProvider != null) {
            OneSignalProvider oneSignalProvider = ServiceLocator.getInstance().getService(OneSignalProvider.class);
            if (oneSignalProvider != null) {
                oneSignalProvider.initSDK();
            }
        }
    }
}
