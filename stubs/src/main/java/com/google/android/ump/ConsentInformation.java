/*
 * Stand-in for Google's User Messaging Platform (UMP) SDK, com.google.android.ump: the consent state. Without
 * Google's server, a request decides on the device: consent is required where the device's region is in the
 * EEA, the UK or Switzerland, and not yet given.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class ConsentInformation {
    public static final int CONSENT_STATUS_UNKNOWN = 0;
    public static final int CONSENT_STATUS_NOT_REQUIRED = 1;
    public static final int CONSENT_STATUS_REQUIRED = 2;
    public static final int CONSENT_STATUS_OBTAINED = 3;

    private static final Set<String> REGIONS = new HashSet<>(Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ",
            "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO",
            "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH"));

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private final Context context;
    private int consentStatus = CONSENT_STATUS_UNKNOWN;
    private boolean formAvailable;

    ConsentInformation(Context context) {
        this.context = context.getApplicationContext();
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        boolean applies = REGIONS.contains(Locale.getDefault().getCountry().toUpperCase(Locale.ROOT))
                && !parameters.isTagForUnderAgeOfConsent();
        boolean answered = PreferenceManager.getDefaultSharedPreferences(context).contains("IABTCF_PurposeConsents");
        formAvailable = applies;
        consentStatus = !applies ? CONSENT_STATUS_NOT_REQUIRED : answered ? CONSENT_STATUS_OBTAINED : CONSENT_STATUS_REQUIRED;
        new Handler(Looper.getMainLooper()).post(onSuccess::onConsentInfoUpdateSuccess);
    }

    boolean isFor(Context other) {
        return context == other.getApplicationContext();
    }

    public boolean isConsentFormAvailable() {
        return formAvailable;
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    void setObtained() {
        consentStatus = CONSENT_STATUS_OBTAINED;
    }
}
