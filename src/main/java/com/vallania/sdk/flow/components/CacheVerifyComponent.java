/*
 * Checks whether a usable cached ad exists for the ad unit named in the context. It rejects auto
 * loads, a missing ad model and bidding requests, asks the database provider to delete stored
 * entries for the unit, and then rejects an empty unit id. Banners (adType 1) query the campaign
 * store directly through queryCachedResponse when the settings switch allows it. Other types
 * dispatch a "custom_obtain_current_ad_sessions" event, whose answer travels through
 * CacheVerifyComponent$4 and $3. Both paths end in handleQueryResult, which reports success when a
 * cached response or a "memory_cache_ad" entry is found and error 20106 otherwise.
 */
package com.vallania.sdk.flow.components;

import android.text.TextUtils;

import com.vallania.sdk.base.common.AdFormat;
import com.vallania.sdk.base.common.AdResponseStatusManager;
import com.vallania.sdk.base.common.CampaignStoreHolder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.setting.AdTypeSettingManagerHolder;
import com.vallania.sdk.base.common.setting.SettingsHolder;
import com.vallania.sdk.base.common.setting.model.AdTypeSettingResponse;
import com.vallania.sdk.base.common.setting.model.BannerSettingResponse;
import com.vallania.sdk.base.common.util.AdResponseComparator;
import com.vallania.sdk.base.common.util.AdResponseValidator;
import com.vallania.sdk.base.common.util.AdSessionUtils;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.api.ApiProviderManager;
import com.vallania.sdk.flow.api.ApiResultCallback;
import com.vallania.sdk.flow.api.DatabaseApiProvider;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.flow.executor.EventExecutor;
import com.vallania.sdk.flow.model.ComponentError;
import com.vallania.sdk.mobileads.adflow.AdModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 缓存校验
 */
@SceneComponent(value = "cache_verify", threadMode = SceneComponent.ThreadMode.BACKGROUND)
public class CacheVerifyComponent extends BaseComponent {

    @Override
    public final void execute(AdContext context, EventExecutor callback, JSONObject sceneParams) {
        try {
            VallaniaLog.logDuration(16);

            // Stored before any report, so reportResult can put the scene id into the failure
            // tracking event.
            this.sceneParams = sceneParams;

            // A missing entry passes this check; only an explicit true ends the component with a
            // failure.
            Boolean isAutoLoad = (Boolean) context.get("is_auto_load");

            if (isAutoLoad != null && isAutoLoad) {
                reportResult(callback, false, ComponentError.createCustomInternalMsg(20106, "auto load can not check cache"), context);
                return;
            }

            AdModel adData = (AdModel) context.get("default_ad_model");
            if (adData == null) {
                ComponentError error = ComponentError.createCustomInternalMsg(20106, "default_ad_model is null in context");
                reportResult(callback, false, error, context);
                return;
            }

            // A non-empty bidToken ends the component with a failure; a null or empty one lets it
            // continue.
            String bidToken = (String) context.get("bidToken");
            if (!TextUtils.isEmpty(bidToken)) {

                reportResult(callback, false, ComponentError.createCustomInternalMsg(20106, "bidding request can not check cache"), context);

                return;
            }

            String adUnitId = adData.getAdUnitId();

            // 首先删除数据库的的
            ApiProviderManager manager = ApiProviderManager.getInstance();
            // The provider is created on the shared ApiProviderManager when it is first needed and
            // reused by later calls.
            if (manager.databaseProvider == null) {
                manager.databaseProvider = new DatabaseApiProvider();
            }
            // The delete is issued before the empty-id check below, and its result goes to
            // CacheVerifyComponent$1, which discards it.
            manager.databaseProvider.execute("deleteByUnitId", adUnitId, null, context, true, new CacheVerifyComponent$1());

            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [CacheVerifyComponent] start, adUnitId = " + adUnitId);

            VallaniaLog.logDuration(17);

            if (TextUtils.isEmpty(adUnitId)) {
                reportResult(callback, false, ComponentError.createCustomInternalMsg(20106, "Cache Verify, adUnitId is empty"), context);
                return;
            }

            // For adType 1 the method returns here in both branches; the event dispatch below runs
            // only for other ad types.
            if (adData.adType == 1) {

                // Any non-zero switch value runs the banner query; 0 reports a failure without
                // querying.
                if (0 != SettingsHolder.instance.settings.bannerCacheVerifySwitch) {
                    queryCachedResponse(adUnitId, new CacheVerifyComponent$2(this, context, callback));
                } else {
                    reportResult(callback, false, ComponentError.createCustomInternalMsg(20106, "disable CacheVerify for Banner"), context);
                }

                return;
            }

            VallaniaLog.logDuration(18);

            final CacheVerifyComponent$3 innerCallback = new CacheVerifyComponent$3(this, context, callback);

            try {
                HashMap<String, Object> msgMap = new HashMap<>();
                msgMap.put("custom_event", "custom_obtain_current_ad_sessions");

                // The lookup's answer reaches this component only through the
                // CacheVerifyComponent$4 placed in the message map.
                msgMap.put("custom_params", new CacheVerifyComponent$4(adUnitId, innerCallback));

                context.dispatcher.dispatch(msgMap);
            } catch (Exception e) {
                // If dispatching throws, the flow still finishes: the null result makes
                // handleQueryResult fall back to the memory cache check.
                innerCallback.onResult(null);
            }

        } catch (Exception e) {
            // Any earlier failure, such as a context entry of an unexpected type, is logged and
            // reported as error 20106 with the exception message.
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "Cache verification failed", e);
            ComponentError error = ComponentError.createCustomInternalMsg(20106, "Cache verification failed " + e.getMessage());
            reportResult(callback, false, error, context);
        }
    }

    /**
     * 检查命中的缓存 AdResponse
     */
    public static void queryCachedResponse(String adUnitId, final ApiResultCallback callback) {
        try {

            // The number of stored responses read at once comes from settings.
            int rankLimit = SettingsHolder.instance.settings.queryAdResponseFromDbOnce;

            ArrayList<AdResponse> reqResponsesAll = CampaignStoreHolder.instance.getStore().queryResponses(rankLimit, adUnitId);

            AdResponse validResponse = null;

            AdTypeSettingResponse adTypeSettingResponse = AdTypeSettingManagerHolder.manager.getSetting(AdFormat.BANNER);
            // Banner设置为空时，使用默认设置
            if (adTypeSettingResponse.bannerSetting == null) {
                adTypeSettingResponse.bannerSetting = new BannerSettingResponse();
            }
            // 先根据排序规则对列表进行排序
            if (adTypeSettingResponse.bannerSetting.sortRule == 1) {
                ConcurrentHashMap sessionMap = AdSessionUtils.sessionMap;
                Collections.sort(reqResponsesAll, new AdResponseComparator());
            }

            for (AdResponse adResponse : reqResponsesAll) {

                // Skips responses that AdResponseStatusManager reports as used, so they are never
                // returned as cache.
                if (AdResponseStatusManager.isUsed(adResponse.getId())) {
                    // 忽略当前正在使用的那个
                    continue;
                }

                if (AdResponseValidator.isValid(adResponse, true)) {
                    validResponse = adResponse;
                    break;
                }
            }

            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "custom_obtain_current_ad_sessions, validResponse = " + validResponse);

            // 标记 cached ad session used
            if (null != validResponse) {
                // Flags the chosen id as cache-verified before the callback runs; nothing is
                // flagged when no response qualifies.
                AdResponseStatusManager.markAsCacheVerified(validResponse.getId());
            }

            callback.onResult(validResponse);

        } catch (Exception e) {
            // Any exception, for example from reading settings or the store, ends with a null
            // result so the caller still receives an answer.
            callback.onResult(null);
        }
    }

    /**
     * Only an AdResponse result is stored under "cached_ad_response"; a null or other result falls
     * back to "memory_cache_ad", which counts as a hit but is not copied. For example, a null
     * result with memory_cache_ad set reports success, and with both absent it reports error 20106
     * "Current no Cached response".
     */
    public final void handleQueryResult(AdContext context, Object result, EventExecutor callback) {
        try {
            boolean hasValidCachedResponse = false;

            try {
                AdResponse cachedAdResponse = null;
                if (result instanceof AdResponse) {
                    cachedAdResponse = (AdResponse) result;
                }

                if (null != cachedAdResponse) {
                    context.put("cached_ad_response", cachedAdResponse);
                    hasValidCachedResponse = true;
                } else {
                    AdResponse adResponse = (AdResponse) context.get("memory_cache_ad");
                    if (adResponse != null) {
                        //有缓存好值
                        hasValidCachedResponse = true;
                    }
                }
            } catch (Exception e) {
                // An exception here, such as memory_cache_ad holding a value of another type, is
                // logged, and the flag keeps whatever value it had, so a failure is reported
                // unless a hit was already recorded.
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "handleQueryResult, e = ", e);
            }

            boolean componentResult = hasValidCachedResponse;

            VallaniaLog.logDuration(20);

            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "Cache verification finished, componentResult = " + componentResult);

            //判断真实缓存里是否有缓存

            if (componentResult) {
                VallaniaLog.logDuration(21);
                reportResult(callback, true, null, context);
            } else {
                VallaniaLog.logDuration(22);
                ComponentError error = ComponentError.createCustomInternalMsg(20106, "Current no Cached response");
                reportResult(callback, false, error, context);
            }
        } catch (Exception e) {
            // A failure while deciding or reporting is itself reported as error 20106.
            ComponentError error = ComponentError.createCustomInternalMsg(20106, "Cache verification failed " + e.getMessage());
            reportResult(callback, false, error, context);
        }
    }

}
