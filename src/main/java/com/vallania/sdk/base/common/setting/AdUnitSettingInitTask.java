package com.vallania.sdk.base.common.setting;

import android.text.TextUtils;

import com.vallania.sdk.base.common.AdFormat;
import com.vallania.sdk.base.common.prefs.PrefKeys;
import com.vallania.sdk.base.common.setting.model.AdUnitSettingResponse;

import org.json.JSONObject;

/**
 * At the SDK's start, reads the saved settings of the units listed in the preferences into the
 * manager's cache.
 */
public final class AdUnitSettingInitTask implements Runnable {
    public final AdUnitSettingManager manager;

    public AdUnitSettingInitTask(AdUnitSettingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        String units = (String) PrefKeys.adUnitKeyListKey.getValue();
        if (TextUtils.isEmpty(units)) {
            return;
        }
        try {
            JSONObject formats = new JSONObject(units);
            for (java.util.Iterator<String> ids = formats.keys(); ids.hasNext(); ) {
                String unitId = ids.next();
                AdUnitSettingResponse setting = AdUnitSettingManager.getSettingFromSp(AdFormat.fromValue(formats.optInt(unitId)), unitId);
                manager.settingCache.put(unitId, setting);
            }
        } catch (Exception ignored) {
            // a broken list reads nothing ahead
        }
    }
}
