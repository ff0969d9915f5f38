/*
 * Receives the answer to the "custom_obtain_current_ad_sessions" event and filters that session
 * list for the ad unit through the campaign store. It then passes the first response that
 * AdResponseValidator accepts to the wrapped callback. A non-list result, a list with no valid
 * entry, or any exception all end in a null result, which handleQueryResult treats as a miss
 * unless a memory cache entry exists. The wrapped callback is cast to CacheVerifyComponent$3, so
 * it has to be that type.
 */
package com.vallania.sdk.flow.components;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.CampaignStoreHolder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.util.AdResponseValidator;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.api.ApiResultCallback;

import java.util.List;

class CacheVerifyComponent$4 implements ApiResultCallback {
    public final ApiResultCallback callback;

    public final String adUnitId;

    public CacheVerifyComponent$4(String adUnitId, ApiResultCallback callback) {
        this.callback = callback;
        this.adUnitId = adUnitId;
    }

    @Override
    public final void onResult(Object result) {
        try {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "custom_obtain_current_ad_sessions, result = " + result);

            if (result instanceof List) {

                // Unchecked cast: elements of another type only fail when they are read, and the
                // catch below then delivers a null result.
                List<AdResponse> responseList = (List<AdResponse>) result;

                // The store's filter runs before validation, so only responses it keeps for this
                // unit are checked.
                List<AdResponse> reqResponsesFiltered = CampaignStoreHolder.instance.getStore().filterResponses(adUnitId, responseList, 3);

                AdResponse validResponse = null;
                for (AdResponse adResponse : reqResponsesFiltered) {

                    // The first valid response wins, so the order of the filtered list decides
                    // which one is used.
                    if (AdResponseValidator.isValid(adResponse, true)) {
                        validResponse = adResponse;
                        break;
                    }
                }

                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "custom_obtain_current_ad_sessions, validResponse = " + validResponse);

                ((CacheVerifyComponent$3) this.callback).onResult(validResponse);
            } else {
                // 返回为空时，直接视同校验完成呗
                ((CacheVerifyComponent$3) this.callback).onResult(null);
            }

        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("custom_obtain_current_ad_sessions, Exception = ", e));
            // 在异常的情况下，直接视同校验完成呗
            ((CacheVerifyComponent$3) this.callback).onResult(null);
        }
    }
}
