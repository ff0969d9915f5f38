package com.common.common.utils;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import app.config.AppHelper;

/**
 * Where the user is: the country from the IP lookup when one was made (kept as
 * "online_iso_country_code"), else from the SIM, network or locale. "Disabled" location means
 * the user is in mainland China, where the SDK runs its domestic rules; "enabled" means abroad.
 */
public class LocationUtils {
    public static final String IP_LOCATION_URL = "https://ip2city.example/json";

    private static final Set<String> EEA = new HashSet<>(Arrays.asList("at", "be", "bg", "hr", "cy", "cz", "dk",
            "ee", "fi", "fr", "de", "gr", "hu", "ie", "it", "lv", "lt", "lu", "mt", "nl", "pl", "pt", "ro", "sk",
            "si", "es", "se", "is", "li", "no", "gb", "ch"));

    public interface LocationCallback {
        void onSuccess(String data);

        void onFail(String msg);
    }

    /** The user's country, lower case ISO 3166 ("cn", "de"), or "" when unknown. */
    public static String getCountry() {
        String country = SharedPreferencesUtil.getInstance().getString(AppHelper.getApplication(), "online_iso_country_code", "");
        if (TextUtils.isEmpty(country)) {
            country = LocaleUtils.getInstance().getSimCountryCode(AppHelper.getApplication());
        }
        return country == null ? "" : country.toLowerCase(Locale.ENGLISH);
    }

    /** True in mainland China. */
    public static boolean isLocationDisabled() {
        return "cn".equals(getCountry());
    }

    /** True outside mainland China. */
    public static boolean isLocationEnabled() {
        return !isLocationDisabled();
    }

    /** True in the European Economic Area, the UK or Switzerland, where GDPR consent applies. */
    public static boolean isEeaLocationEnabled() {
        return EEA.contains(getCountry());
    }

    public static float getTimezoneOffsetHours() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000f;
    }

    /** Looks the user's IP up; the answer is JSON with "isoCode". */
    public static void requestLocation(final LocationCallback callback) {
        StringRequest request = new StringRequest(IP_LOCATION_URL, callback::onSuccess,
                error -> callback.onFail(String.valueOf(error)));
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1f));
        VolleySingleton.getInstance(AppHelper.getApplication()).addToRequestQueue(request);
    }
}
