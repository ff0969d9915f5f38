/*
 * Stand-in for Google's User Messaging Platform (UMP) SDK, com.google.android.ump: the entry point, which hands
 * out the consent state and shows the consent and privacy options forms.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {
    private static ConsentInformation information;

    private UserMessagingPlatform() {
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (information == null || !information.isFor(context)) {
            information = new ConsentInformation(context);
        }
        return information;
    }

    /** Shows the consent form when consent is required and not yet given, else answers at once. */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        ConsentForm.OnConsentFormDismissedListener listener) {
        if (getConsentInformation(activity).getConsentStatus() != ConsentInformation.CONSENT_STATUS_REQUIRED) {
            listener.onConsentFormDismissed(null);
            return;
        }
        new ConsentForm(activity).show(activity, listener);
    }

    /** Shows the form again so that the user can change the answer; only where consent applies. */
    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        if (!getConsentInformation(activity).isConsentFormAvailable()) {
            listener.onConsentFormDismissed(new FormError(2, "No privacy options form for this region"));
            return;
        }
        new ConsentForm(activity).show(activity, listener);
    }
}
