/*
 * Stand-in for Google's User Messaging Platform (UMP) SDK, com.google.android.ump: the consent state. Without
 * Google's server, which locates the device by its address, a request asks the game's IP lookup on the stand-in
 * server (<standin.server>/ip2city.example/json, "isoCode"): consent is required where that country is in the
 * EEA, the UK or Switzerland, and not yet given. Without an answer the request fails (an internet error).
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class ConsentInformation {
    public static final int CONSENT_STATUS_UNKNOWN = 0;
    public static final int CONSENT_STATUS_NOT_REQUIRED = 1;
    public static final int CONSENT_STATUS_REQUIRED = 2;
    public static final int CONSENT_STATUS_OBTAINED = 3;
    /** FormError's code for a request that got no answer. */
    static final int INTERNET_ERROR = 2;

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
        Handler main = new Handler(Looper.getMainLooper());
        Thread request = new Thread(() -> {
            String region;
            try {
                region = new JSONObject(read(System.getProperty("standin.server", "") + "/ip2city.example/json"))
                        .getString("isoCode");
            } catch (Exception e) {
                main.post(() -> onFailure.onConsentInfoUpdateFailure(new FormError(INTERNET_ERROR, String.valueOf(e))));
                return;
            }
            boolean applies = REGIONS.contains(region.toUpperCase(Locale.ROOT)) && !parameters.isTagForUnderAgeOfConsent();
            boolean answered = PreferenceManager.getDefaultSharedPreferences(context).contains("IABTCF_PurposeConsents");
            main.post(() -> {
                formAvailable = applies;
                consentStatus = !applies ? CONSENT_STATUS_NOT_REQUIRED : answered ? CONSENT_STATUS_OBTAINED : CONSENT_STATUS_REQUIRED;
                onSuccess.onConsentInfoUpdateSuccess();
            });
        }, "ump-consent");
        request.setDaemon(true);
        request.start();
    }

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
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
