/*
 * Keeps a process-wide set of ad response ids that are in use, which isUsed reports on. Ids are
 * added by markAsUsing or markAsCacheVerified and removed by markAllCompleted when a banner
 * session ends or its load fails. Every method but getAdType does nothing, or returns false,
 * unless responseStatusMode is 2, and markAsUsing and markAllCompleted act only for contexts whose
 * default ad model has adType 1. Exceptions are logged, not thrown.
 */
package com.vallania.sdk.base.common;

import android.text.TextUtils;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.setting.SettingsHolder;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.mobileads.adflow.AdModel;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AdResponseStatusManager {

    private static final AtomicInteger adResponse409CodeMap = new AtomicInteger(0);

    final private static AtomicInteger adResponseScoreMap = new AtomicInteger(0);


    /**
     * Copy-on-write set, so reads need no lock while other threads add or remove; entries stay
     * when the mode changes, since isEnabled only gates access.
     */
    public static final CopyOnWriteArraySet<String> usedResponseIds = new CopyOnWriteArraySet<>();


    /**
     * Adds the id only for adType 1 contexts that have no show_ad entry; once showSession has put
     * show_ad into a context, later calls with that context add nothing.
     */
    public static void markAsUsing(AdContext context, String responseId) {

        try {
            if (context == null || TextUtils.isEmpty(responseId)) {
                return;
            }

            // 仅处理广告类型 1
            int adType = getAdType(context);
            if (adType != 1) {
                return;
            }

            if (!isEnabled()) {
                return;
            }

            if(context.has("show_ad")){
                return;
            }

            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "[AdResponseStatusManager]"+" add response to set with v3, id = " + responseId);
            usedResponseIds.add(responseId);

        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.buildMessage("[AdResponseStatusManager]"+" markAsUsing, Exception = ", e));
        }
    }

    /**
     * Needs no context: only the empty-id check and the mode gate apply.
     */
    public static void markAsCacheVerified(String responseId) {

        try {
            if (TextUtils.isEmpty(responseId)) {
                return;
            }

            if (!isEnabled()) {
                return;
            }

            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "[AdResponseStatusManager]"+" add response to set with CacheVerify, id = " + responseId);
            usedResponseIds.add(responseId);

        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.buildMessage("[AdResponseStatusManager]"+" markAsUsing, Exception = ", e));
        }
    }


    /**
     * Removes the ids of both the loaded response and the cached response held in the context; a
     * null context does nothing, so showSession's markAllCompleted(null) call removes no id.
     */
    public static void markAllCompleted(AdContext context) {

        if (context == null) {
            return;
        }

        try {

            // 仅处理广告类型 1
            int adType = getAdType(context);
            if (adType != 1) {
                return;
            }

            if (!isEnabled()) {
                return;
            }

            if (context.has("adResponse")) {
                AdResponse adResponse = (AdResponse) context.get("adResponse");
                if (adResponse != null) {
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "[AdResponseStatusManager]"+" remove adResponse, id = " + adResponse.getId());
                    final String responseId = adResponse.getId();
                    usedResponseIds.remove(responseId);
                }
            }

            if (context.has("cached_ad_response")) {
                AdResponse adResponse = (AdResponse) context.get("cached_ad_response");
                if (adResponse != null) {
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "[AdResponseStatusManager]"+" remove cached_ad_response, id = " + adResponse.getId());
                    final String responseId = adResponse.getId();
                    usedResponseIds.remove(responseId);
                }
            }

        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.buildMessage("[AdResponseStatusManager]"+" markAsAllCompleted, Exception = ", e));
        }
    }

    public static boolean isEnabled() {
        // Read on each call, so every method follows the current setting value.
        return SettingsHolder.instance.settings.responseStatusMode == 2;
    }


    /**
     * Returns false whenever the mode is not 2, so ids then never count as used, even ones still
     * in the set.
     */
    public static boolean isUsed(String responseId) {

        try {
            if (TextUtils.isEmpty(responseId)) {
                return false;
            }

            if (!isEnabled()) {
                return false;
            }

            boolean contain = usedResponseIds.contains(responseId);
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "[AdResponseStatusManager]"+" isUsed , id = " + responseId + "   result = " + contain);
            return contain;

        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.buildMessage("[AdResponseStatusManager]"+" isUsed, Exception = ", e));
            return false;
        }
    }


    /**
     * Returns 0 when no default_ad_model is stored, the value cannot be cast, or the context is
     * null (the exception is caught), so such contexts fail the adType 1 checks.
     */
    public static int getAdType(AdContext adContext) {
        int adType = 0;
        try {

            AdModel adModel = (AdModel) adContext.get("default_ad_model");
            if (adModel != null) {
                adType = adModel.adType;
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.buildMessage("[AdResponseStatusManager]" + " getAdTypeWithContext, Exception = ", e));
        }

        return adType;
    }
}
