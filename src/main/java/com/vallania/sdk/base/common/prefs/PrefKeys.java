/*
 * Declares the SDK's stored settings, each as a PreferenceProperty whose default value fixes the
 * type it is stored and read as: String, Long, Boolean or Integer. getProperty supplies
 * String-typed properties for keys built at runtime, such as the ad type and ad unit prefixes
 * joined to a suffix. It caches them so later lookups of a key reuse the first instance. Values
 * written through PreferenceHelper.setValue must be boxed to the same type, since setValue casts
 * by it.
 */
package com.vallania.sdk.base.common.prefs;

import java.util.concurrent.ConcurrentHashMap;

public abstract class PrefKeys {
    /** uid **/
    public static final PreferenceProperty uidKey = new PreferenceProperty(
            "vallania.uid", "");

    public static final PreferenceProperty gaidKey = new PreferenceProperty(
            "vallania.gaid", "");

    public static final PreferenceProperty appSetIdKey = new PreferenceProperty(
            "vallania.appsetid", "");

    public static final PreferenceProperty userAgentKey = new PreferenceProperty(
            "vallania.user_agent", "");

    /**
     * The 0L default makes this a Long property, so an Integer passed to setValue fails the cast
     * and is only logged.
     */
    public static final PreferenceProperty firstLaunchTimeKey = new PreferenceProperty(
            "vallania.first_launch_time", 0L);

    /** GDPR 标准，默认为 true  **/
    public static final PreferenceProperty gdprConsentKey = new PreferenceProperty(
            "vallania.privacy_gdpr_consent", true);

    /** 不跟踪用户标记 **/
    public static final PreferenceProperty notTrackStatusKey = new PreferenceProperty(
            "vallania.privacy_not_track_status", false);
    /** coppa **/
    public static final PreferenceProperty coppaStatusKey = new PreferenceProperty(
            "vallania.privacy_coppa_status", 0);
    /** app setting **/
    public static final PreferenceProperty appSettingsKey = new PreferenceProperty(
            "vallania.app_settings", "");
    /**
     * Long timestamp paired with the String-typed appSettingsKey payload above it.
     */
    public static final PreferenceProperty appSettingsLastUpdateKey = new PreferenceProperty(
            "vallania.app_settings_last_update_time", 0L);

    /**
     * String-typed, so the version is kept as text such as "1.0" rather than as a number.
     */
    public static final PreferenceProperty adFlowConfigVersionKey = new PreferenceProperty(
            "vallania.ad_flow_config_version", "1.0");

    /**
     * Integer counter; the matching time below it is a separate Long property.
     */
    public static final PreferenceProperty noAdFailRequestTimesKey = new PreferenceProperty(
            "vallania.current_no_ad_fail_request_ad_times", 0);

    public static final PreferenceProperty lastNoAdFailRequestTimeKey = new PreferenceProperty(
            "vallania.last_update_no_ad_fail_request_ad_time", 0L);

    /**
     * Boolean flag with its Long time in blackDeviceTimeKey.
     */
    public static final PreferenceProperty blackDeviceKey = new PreferenceProperty(
            "vallania.black_device", false);

    public static final PreferenceProperty blackDeviceTimeKey = new PreferenceProperty(
            "vallania.black_device_time", 0L);

    public static final PreferenceProperty adUnitKeyListKey = new PreferenceProperty(
            "vallania.ad_unit_key_list", "");


    /**
     * Maps each runtime-built key to its PreferenceProperty.
     */
    public static final ConcurrentHashMap propertyCache = new ConcurrentHashMap();
    public static PreferenceProperty getProperty(String key) {
        // The check and the put are not atomic, so two first lookups of one key may each create an
        // object. Both carry the same key and the String type, so they behave the same.
        if(!propertyCache.containsKey(key)) {
            propertyCache.put(key, new PreferenceProperty(key, ""));
        }
        return (PreferenceProperty) propertyCache.get(key);
    }


    /** AdType setting **/
    public static final String adTypeSettingKeyPrefix = "vallania.ad_type_setting_";

    /** AdUnit setting**/
    public static final String adUnitSettingKeyPrefix = "vallania.ad_unit_setting_";
}
