/*
 * Keeps per-format ad settings in settingCache and persists them as JSON under the ad type prefix
 * plus the lower-case format name. It refreshes them from the network when they expire.
 * checkUpdate skips blacklisted devices and checks expiry. It uses fetchingStates as a per-format
 * pending flag, so no new request starts while one is pending. The listener then calls
 * onFetchFinished, which clears the flag, stamps the update times, caches the result and saves it.
 * A failed fetch restamps the cached setting, so the next attempt waits a full interval.
 */
package com.vallania.sdk.base.common.setting;

import android.content.Context;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.AdFormat;
import com.vallania.sdk.base.common.AppContextHolder;
import com.vallania.sdk.base.common.CommonConstants;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.paramter.RequestParams;
import com.vallania.sdk.base.common.prefs.PrefKeys;
import com.vallania.sdk.base.common.prefs.PreferenceHelper;
import com.vallania.sdk.base.common.prefs.PreferenceProperty;
import com.vallania.sdk.base.common.setting.model.AdTypeSettingResponse;
import com.vallania.sdk.base.common.setting.model.BannerSettingResponse;
import com.vallania.sdk.base.common.setting.model.RewardSettingResponse;
import com.vallania.sdk.base.network.Networking;
import com.vallania.sdk.base.network.SettingsModelRequest;

import java.util.concurrent.ConcurrentHashMap;

public final class AdTypeSettingManager {
    public final ConcurrentHashMap settingCache = new ConcurrentHashMap();
    public final ConcurrentHashMap fetchingStates = new ConcurrentHashMap();

    /**
     * For BANNER the key is "vallania.ad_type_setting_banner". A parse failure or a null parse
     * result yields an empty AdTypeSettingResponse, so callers never get null.
     */
    public static AdTypeSettingResponse getAdTypeSettingFromSp(AdFormat adType) {
        AdTypeSettingResponse response = null;
        try {
            PreferenceProperty property = PrefKeys.getProperty(PrefKeys.adTypeSettingKeyPrefix + adType.name().toLowerCase());
            if(property != null) {
                String responseJson = (String) property.getValue();
                response = AdTypeSettingResponse.fromJson(responseJson);
            }

        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [AdTypeSetting] getAdTypeSettingFromSp Failed: ", e));
        }
        if (response == null) {
            response = new AdTypeSettingResponse();
        }

        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                adType + " getAdTypeSettingFromSp, settingResponse = " + response);

        return response;
    }

    /**
     * 检查并更新广告类型设置
     */
    public final void checkUpdate(AdFormat adType) {
        // 黑名单用户，不请求数据
        if (SettingsHolder.instance.isBlackDevice()) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    adType + " check update adtypesettings, is black device, return");
            return;
        }
        AdTypeSettingResponse setting = getSetting(adType);
        if (setting == null || isExpired(adType, setting)) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    adType + " check update adtypesettings, and adtypesettings is expired");

            // A missing entry means the format has never been fetched.
            Boolean fetchState = (Boolean) fetchingStates.get(adType);
            if (fetchState == null || !fetchState) {
                // 设置为等待状态
                fetchingStates.put(adType, Boolean.TRUE);
                Context context = AppContextHolder.getInstance().getContext();
                RequestParams requestParams = new RequestParams(CommonConstants.getAdTypeSetting());
                // The request identifies the format by its numeric value, not by its name.
                requestParams.addBody("ad_type", Integer.valueOf(adType.value));

                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                        adType + " check update adtypesettings, start fetching");

                AdTypeSettingListener listener = new AdTypeSettingListener(this, adType);

                SettingsModelRequest request = new SettingsModelRequest(context, requestParams,listener);
                Networking.getSettingRequestQueue().add(request);
            }
            else {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                        adType + " check update adtypesettings, but is fetching, return");
            }

        }
        else {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    adType + " check update adtypesettings, but not expired, return");
        }
    }

    /**
     * 判断设置是否过期
     */
    private boolean isExpired(AdFormat adType, AdTypeSettingResponse adTypeSetting) {
        // Expiry is the last update time plus the set time in seconds, converted to milliseconds.
        // For example, rewardSetTime 3600 with lastUpdateTime T expires once the clock passes T +
        // 3,600,000. A missing bannerSetting and any other format count as not expired.
        if (adType == AdFormat.REWARDED_VIDEO) {
            RewardSettingResponse setting = adTypeSetting.rewardSetting;

            return setting.rewardSetTime * 1000L + setting.lastUpdateTime <
                    System.currentTimeMillis();
        }
        else if (adType == AdFormat.BANNER) {
            BannerSettingResponse setting = adTypeSetting.bannerSetting;
            if (setting != null) {
                return setting.bannerSetTime * 1000L + setting.updateTime <
                        System.currentTimeMillis();
            }
        }

        return false;
    }

    /**
     * 获取缓存数据
     */
    public final AdTypeSettingResponse getSetting(AdFormat adType) {
        // 从内存缓存中获取设置，没有则新建
        if (!settingCache.containsKey(adType)) {
            settingCache.put(adType, new AdTypeSettingResponse());
        }

        return (AdTypeSettingResponse) settingCache.get(adType);
    }


    /**
     * 更新设置到local
     */
    public static void saveSettingToSp(AdFormat adType, AdTypeSettingResponse setting) {
        try {
            // Written through a String-typed property, so the JSON lands in the shared preferences
            // file and overwrites the previous value.
            String adTypeSettingKey = PrefKeys.adTypeSettingKeyPrefix + adType.name().toLowerCase();
            PreferenceProperty property = PrefKeys.getProperty(adTypeSettingKey);
            if(property != null) {
                PreferenceHelper.setValue(property, AdTypeSettingResponse.toJsonString(setting));
            }
            else {
                PreferenceHelper.setValue(new PreferenceProperty(adTypeSettingKey, ""), AdTypeSettingResponse.toJsonString(setting));
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [AdTypeSetting] updateAdTypeSettingToSp Failed: ", e));
        }
    }



    public final void onFetchFinished(AdFormat adType, AdTypeSettingResponse resp) {
        try {
            // The flag is cleared first so a later checkUpdate can fetch again.
            fetchingStates.put(adType, Boolean.FALSE);
            if(resp == null) {
                //为空时使用缓存中的设置
                resp = (AdTypeSettingResponse) settingCache.get(adType);
            }
            if(resp != null) {
                //更新
                resp.rewardSetting.lastUpdateTime = System.currentTimeMillis();
                BannerSettingResponse bannerSetting = resp.bannerSetting;
                if(bannerSetting != null) {
                    bannerSetting.updateTime = System.currentTimeMillis();
                }
                settingCache.put(adType, resp);

                //添加到持久化本地
                saveSettingToSp(adType, resp);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [AdTypeSetting] onFetchFinished Failed: ", e));
        }
    }

    /**
     * Fills a missing bannerSetting into the cached response so later callers share one instance,
     * and never returns null.
     */
    public final BannerSettingResponse getBannerConfig() {
        AdTypeSettingResponse setting = getSetting(AdFormat.BANNER);
        BannerSettingResponse response = null;
        if(setting != null) {
            if(setting.bannerSetting == null) {
                setting.bannerSetting = new BannerSettingResponse();
            }
            response = setting.bannerSetting;
        }
        if(response == null) {
            response = new BannerSettingResponse();
        }
        return response;
    }
}
