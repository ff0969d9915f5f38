/*
 * Stand-in for Google's User Messaging Platform (UMP) SDK, com.google.android.ump: the consent form, here a plain
 * dialog with a consent and a refusal button. The answer is stored as the IAB TCF keys in the app's default
 * shared preferences, where ad SDKs read it.
 */
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ConsentForm {
    /** Number of TCF purposes whose consent bits the form writes. */
    static final int PURPOSES = 10;

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    private final Activity activity;

    ConsentForm(Activity activity) {
        this.activity = activity;
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        if (activity.isFinishing()) {
            listener.onConsentFormDismissed(new FormError(1, "Activity is finishing"));
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Your privacy")
                .setMessage("This app asks for your consent to use your personal data for ads and analytics.")
                .setCancelable(false)
                .setPositiveButton("Consent", (d, w) -> answer(true, listener))
                .setNegativeButton("Do not consent", (d, w) -> answer(false, listener))
                .show();
    }

    private void answer(boolean consent, OnConsentFormDismissedListener listener) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        StringBuilder bits = new StringBuilder();
        for (int i = 0; i < PURPOSES; i++) {
            bits.append(consent ? '1' : '0');
        }
        prefs.edit().putInt("IABTCF_gdprApplies", 1).putString("IABTCF_PurposeConsents", bits.toString()).apply();
        UserMessagingPlatform.getConsentInformation(activity).setObtained();
        listener.onConsentFormDismissed(null);
    }
}
