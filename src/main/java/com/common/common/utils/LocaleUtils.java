package com.common.common.utils;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The device's locale as the SDK reports it: language, country and tag, and the language type
 * that picks the game's text (1 simplified Chinese, 2 traditional Chinese, 7 Latin-American
 * Spanish, 0 any other language).
 */
public class LocaleUtils {
    public static final int LANGUAGE_OTHER = 0;
    public static final int LANGUAGE_ZH_CN = 1;
    public static final int LANGUAGE_ZH_TW = 2;
    public static final int LANGUAGE_ES_MX = 7;

    private static final LocaleUtils instance = new LocaleUtils();

    public static LocaleUtils getInstance() {
        return instance;
    }

    public Locale getLocale(Context context) {
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList locales = context.getResources().getConfiguration().getLocales();
            if (!locales.isEmpty()) {
                return locales.get(0);
            }
        }
        return Locale.getDefault();
    }

    /** The language, as ISO 639 ("en", "zh"). */
    public String getLanguage(Context context) {
        return getLocale(context).getLanguage();
    }

    public String getLocaleOnlyLanguage(Context context) {
        return getLanguage(context);
    }

    public String getLanguageCode(Context context) {
        return getLanguage(context);
    }

    public int getLocaleLanguageCode(Context context) {
        return getScriptCode(context);
    }

    /** The language and country, such as "zh_CN" or "en" when there is no country. */
    public String getLangCode(Context context) {
        Locale locale = getLocale(context);
        return TextUtils.isEmpty(locale.getCountry()) ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getCountry();
    }

    public String getLocaleLanguageString(Context context) {
        return getLocaleTag(context);
    }

    /** The BCP 47 tag, such as "zh-Hant-TW". */
    public String getLocaleTag(Context context) {
        return getLocale(context).toLanguageTag();
    }

    public int getLocaleCountryCode(Context context) {
        return getCountryCode(context);
    }

    /** The language type of the device's language and country. */
    public int getCountryCode(Context context) {
        return getLanguageType(context);
    }

    /** The language type of the device's language and script. */
    public int getScriptCode(Context context) {
        return getLanguageType(context);
    }

    /** The country of the SIM or the network, else of the locale. */
    public String getSimCountryCode(Context context) {
        String country = null;
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            country = tm.getSimCountryIso();
            if (TextUtils.isEmpty(country)) {
                country = tm.getNetworkCountryIso();
            }
        }
        return TextUtils.isEmpty(country) ? getLocale(context).getCountry() : country.toUpperCase(Locale.ENGLISH);
    }

    /** The language type of a locale given as text ("zh_TW", "es-MX"). */
    public int getCountryCodeFor(Context context, String locale) {
        return languageTypeOf(locale == null ? getLocale(context) : Locale.forLanguageTag(locale.replace('_', '-')));
    }

    public int getLanguageType(Context context) {
        return languageTypeOf(getLocale(context));
    }

    private static int languageTypeOf(Locale locale) {
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if ("zh".equals(language)) {
            boolean traditional = "Hant".equals(locale.getScript()) || "TW".equals(country)
                    || "HK".equals(country) || "MO".equals(country);
            return traditional ? LANGUAGE_ZH_TW : LANGUAGE_ZH_CN;
        }
        if ("es".equals(language) && !TextUtils.isEmpty(country) && !"ES".equals(country)) {
            return LANGUAGE_ES_MX;
        }
        return LANGUAGE_OTHER;
    }
}
