/*
 * Makes one attempt to rebuild a banner ad session from ad responses stored in the campaign
 * database for unitId. It loads up to the configured recoveryFromDbSize responses and takes the
 * first one, in query order, that is not marked used and passes AdSessionUtils.isValidResponse. It
 * then asks manager.owner to create a session from it, tagged "banner_recovery".
 * callback.showBannerAfterRecovery runs once in every case and receives null when unitId is empty,
 * nothing qualifies, or a step throws.
 */
package com.vallania.sdk.base.common;

import android.text.TextUtils;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.setting.SettingsHolder;
import com.vallania.sdk.base.common.util.AdSessionUtils;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.context.AdContext;

import java.util.ArrayList;
import java.util.Iterator;

public final class RecoveryBannerTask implements Runnable {
    public final AdQueueRecoveryManager manager;
    public final BannerRecoveryCallback callback;
    public final String unitId;

    public RecoveryBannerTask(AdQueueRecoveryManager manager, BannerRecoveryCallback callback, String unitId) {
        this.manager = manager;
        this.callback = callback;
        this.unitId = unitId;
    }

    @Override
    public void run() {
        // This stays null on every path that does not reach createSession, so the callback always
        // receives a value.
        AdSession session = null;
        try {
            if (TextUtils.isEmpty(unitId)) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                        "AdQueueRecoveryManager [recoveryBannerSession] >> UnitId is empty, skip recovery");
            } else {
                // The setting caps how many stored responses are queried, so later rows are never
                // considered.
                int queue = SettingsHolder.instance.settings.recoveryFromDbSize;
                ArrayList adResonse = CampaignDaoHolder.INSTANCE.getCampaignDao().queryAdResponses(queue, unitId);
                if (!adResonse.isEmpty()) {
                    Iterator iterator = adResonse.iterator();

                    AdResponse response;
                    // This is a linear search that stops at the first match; response is left null
                    // if the iterator runs out.
                    while (true) {
                        if (!iterator.hasNext()) {
                            response = null;
                            break;
                        }

                        AdResponse adResonse2 = (AdResponse) iterator.next();
                        // first response that has not been used yet and is still valid
                        if (!AdResponseStatusManager.isUsed(adResonse2.getId()) && AdSessionUtils.isValidResponse(adResonse2, new AdContext(), true)) {
                            response = adResonse2;
                            break;
                        }
                    }

                    if (response == null) {
                        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                                "AdQueueRecoveryManager [recoveryBannerSession] >> can not find ad adresponse for recovery");
                    } else {
                        session = manager.owner.createSession(response, "banner_recovery");
                    }
                } else {
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                            "AdQueueRecoveryManager [recoveryBannerSession] >> no valid response in db, skip recovery");
                }
            }
        } catch (Exception exception) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    LogMessageBuilder.build("AdQueueRecoveryManager [recoveryBannerSession] >> Exception : ", exception));
        }

        // This is outside the try, so it also runs after a caught exception, with session still
        // null.
        callback.showBannerAfterRecovery(session);

    }
}
