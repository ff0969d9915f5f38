package app.provider;

import com.common.route.onesignal.OneSignalProvider;
import com.onesignal.OneSignal;

import app.config.AppHelper;
import app.util3.IntentSourceParser;

/**
 * Starts OneSignal push; a OneSignal push that the user opens marks the next open of the game as coming from it.
 */
public class OneSignalProviderImpl implements OneSignalProvider {
    @Override
    public void initSDK() {
        OneSignal.startInit(AppHelper.getApplication())
                .setNotificationOpenedHandler(result -> IntentSourceParser.oneSignalPushPending = true)
                .init();
    }
}
