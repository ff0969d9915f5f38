package com.vallania.sdk.base.common.setting;

import android.content.Context;
import android.text.TextUtils;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.AdFormat;
import com.vallania.sdk.base.common.AppContextHolder;
import com.vallania.sdk.base.common.CommonConstants;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.paramter.RequestParams;
import com.vallania.sdk.base.common.prefs.PrefKeys;
import com.vallania.sdk.base.common.prefs.PreferenceHelper;
import com.vallania.sdk.base.common.setting.model.AdUnitSettingResponse;
import com.vallania.sdk.base.network.AdUnitSettingRequest;
import com.vallania.sdk.base.network.Networking;

import org.json.JSONObject;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The settings of each ad unit: kept in memory and in the preferences, fetched from the settings
 * server when missing or older than the app settings' interval. The preferences also keep the
 * units that have settings, with their formats.
 */
public final class AdUnitSettingManager {
    public final ConcurrentHashMap<String, AdUnitSettingResponse> settingCache = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, Boolean> fetchingStates = new ConcurrentHashMap<>();

    /** The unit's settings; defaults of its format until fetched. */
    public final AdUnitSettingResponse getUnitSettings(AdFormat format, String unitId) {
        String key = unitId == null ? "" : unitId;
        AdUnitSettingResponse setting = settingCache.get(key);
        if (setting == null) {
            setting = getSettingFromSp(format, key);
            settingCache.put(key, setting);
        }
        return setting;
    }

    public final AdUnitSettingResponse getSetting(AdFormat format, String unitId) {
        return getUnitSettings(format, unitId);
    }

    public static AdUnitSettingResponse getSettingFromSp(AdFormat format, String unitId) {
        String json = (String) PrefKeys.getProperty(PrefKeys.adUnitSettingKeyPrefix + unitId).getValue();
        return AdUnitSettingResponse.fromJson(format.value, json);
    }

    public final void checkUpdate(String unitId, AdFormat format) {
        if (TextUtils.isEmpty(unitId) || SettingsHolder.instance.isBlackDevice()) {
            return;
        }
        AdUnitSettingResponse setting = getUnitSettings(format, unitId);
        long interval = SettingsHolder.instance.settings.confInterval * 3600 * 1000L;
        if (setting.lastUpdateTime + interval > System.currentTimeMillis() || Boolean.TRUE.equals(fetchingStates.get(unitId))) {
            return;
        }
        fetchingStates.put(unitId, Boolean.TRUE);
        Context context = AppContextHolder.getInstance().getContext();
        RequestParams params = new RequestParams(CommonConstants.getAdUnitSetting());
        params.addBody("pid", unitId);
        params.addBody("ad_type", Integer.valueOf(format.value));
        params.addBody("ad_load_type", Integer.valueOf(format.adLoadType));
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, unitId + " check update adunitsettings, start fetching");
        Networking.getSettingRequestQueue().add(new AdUnitSettingRequest(context, params, new AdUnitSettingListener(this, unitId, format)));
    }

    public final void onFetchFinished(String unitId, AdFormat format, AdUnitSettingResponse response) {
        try {
            fetchingStates.put(unitId, Boolean.FALSE);
            if (response != null) {
                response.unitId = unitId;
                response.lastUpdateTime = System.currentTimeMillis();
                settingCache.put(unitId, response);
                JSONObject units = new JSONObject(TextUtils.isEmpty((String) PrefKeys.adUnitKeyListKey.getValue())
                        ? "{}" : (String) PrefKeys.adUnitKeyListKey.getValue());
                PreferenceHelper.setValue(PrefKeys.adUnitKeyListKey, units.put(unitId, format.value).toString());
                PreferenceHelper.setValue(PrefKeys.getProperty(PrefKeys.adUnitSettingKeyPrefix + unitId),
                        AdUnitSettingResponse.toJsonString(response));
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [AdUnitSetting] onFetchFinished Failed: ", e));
        }
    }
}
