package app.util3;

import android.content.Context;

import com.common.route.privacy.PrivacyBaseProvider;

import service.ServiceLocator;

/**
 * Whether the user has agreed that the app may collect data, as the privacy module says; without
 * a privacy module there is nothing to agree to.
 */
public class ConsentChecker {
    public static boolean isConsentGiven(Context context) {
        PrivacyBaseProvider privacy = ServiceLocator.getInstance().getService(PrivacyBaseProvider.class);
        return privacy == null || privacy.allowCollectUserInfo();
    }
}
