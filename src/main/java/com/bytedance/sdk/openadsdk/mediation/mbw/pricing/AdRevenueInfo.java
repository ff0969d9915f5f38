/*
 * Reports eCPM and media extras for an ad, resolving its WaterfallAdItem either from a load task
 * set directly or from a MediationLoader. buildEcpmInfo assembles a PAGAdEcpmInfo from the item's
 * slot, network config and price, plus the SDK's app id and currency. Server extras, when set,
 * replace the price and currency for show eCPM only. When no item can be found, an info with empty
 * strings and zero eCPM is returned.
 */
package com.bytedance.sdk.openadsdk.mediation.mbw.pricing;

import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGRevenueInfo;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.core.config.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.waterfall.MediationLoader;

import java.util.Map;

public class AdRevenueInfo extends PAGRevenueInfo {

    private final String adnName;
    /**
     * When set, this item takes precedence over anything the loader holder reports.
     */
    private WaterfallAdItem loadTask;
    private MediationLoader adapterHolder;

    private Map<String, String> serverExtras;


    public AdRevenueInfo(String adnName) {
        this.adnName = adnName;
    }

    public AdRevenueInfo(MediationLoader holder, String adnName) {
        this.adapterHolder = holder;
        this.adnName = adnName;
    }

    /**
     * Uses the load task if present, otherwise the holder's current item; a missing item yields
     * the empty info.
     */
    @Override
    public PAGAdEcpmInfo getShowEcpm() {
        WaterfallAdItem adItem = loadTask;
        if (adItem == null && adapterHolder != null) {
            adItem = adapterHolder.getCurrentItem();
        }
        return buildEcpmInfo(adItem, true);
    }

    @Override
    @Nullable
    public PAGAdEcpmInfo getWinEcpm() {
        if (loadTask == null) {
            if (adapterHolder != null) {
                return buildEcpmInfo(adapterHolder.getWinItem(), false);
            } else {
                return new PAGAdEcpmInfo("", "", "", "", "", 0, "", 0.0, "", "", "");
            }
        } else {
            return getShowEcpm();
        }
    }

    public void setServerExtras(Map<String, String> serverExtras) {
        this.serverExtras = serverExtras;
    }

    private PAGAdEcpmInfo buildEcpmInfo(WaterfallAdItem adItem, boolean isShow) {
        if (adItem == null) {
            return new PAGAdEcpmInfo("", "", "", "", "", 0, "", 0.0, "", "", "");
        }
        AdRequestInfo slot = adItem.getSlot();
        AdnItemInfo request = adItem.getRequest();
        String app_id = MediationConfig.getInstance().getSdk().getAppId();
        String unit_id = slot.getSlotId();
        // Stays -1 when the price string is empty or parsing fails.
        double ecpm = -1d;
        String price = adItem.getPrice(isShow);
        String currency = MediationConfig.getInstance().getSdk().getCurrency();

        try {
            if (!TextUtils.isEmpty(price)) {
                // For show eCPM with server extras, the item's price only gates this branch. The
                // cpm extra is used as-is, without the /100 scaling, and a missing cpm leaves -1.
                if (serverExtras != null && isShow) {
                    String cpm = serverExtras.get("cpm");
                    String currencyStr = serverExtras.get("currency");
                    if (!TextUtils.isEmpty(cpm)) {
                        ecpm = Double.parseDouble(cpm);
                    }
                    // If parsing cpm throws, this line is skipped, so currency keeps the SDK
                    // value.
                    if (!TextUtils.isEmpty(currencyStr)) {
                        currency = currencyStr;
                    }
                } else {
                    ecpm = Double.parseDouble(price);
                    if (ecpm > 0) {
                        // Positive prices are scaled by 100, e.g. "250" becomes 2.5; zero and
                        // negative values are kept unscaled.
                        ecpm = ecpm / 100;
                    }
                }
            }
        } catch (Throwable throwable) {
            Logger2.error("PAGMediationSDK", "getEcpmFail: ", throwable.getMessage());
        }
        PAGAdEcpmInfo ecpmInfo = new PAGAdEcpmInfo(app_id,
                unit_id,
                adnName,
                request.getAdnSlotId(),
                TextUtils.isEmpty(request.getCustomAdnName()) ? request.getAdnName() : request.getCustomAdnName(),
                request.getBiddingType(),
                currency,
                ecpm,
                adItem.getRequestId(),
                String.valueOf(slot.getPlan().getSegmentId()),
                slot.getPlan().getSegmentName());
        return ecpmInfo;
    }

    public void setLoadTask(WaterfallAdItem loadTask) {
        this.loadTask = loadTask;
    }

    public void setAdapterHolder(MediationLoader adapterHolder) {
        this.adapterHolder = adapterHolder;
    }

    /**
     * Follows the same item lookup as getShowEcpm. A new empty map is returned when there is no
     * holder, no item, no ad, or the ad has no extras map.
     */
    public Map<String, Object> getMediaExtraInfo() {
        WaterfallAdItem adItem = loadTask;
        if (adItem == null) {
            if (adapterHolder != null) {
                adItem = adapterHolder.getCurrentItem();
            } else {
                return new ArrayMap<String, Object>();
            }
        }
        if (adItem != null) {
            PAGMBaseAd pagmBaseAd = adItem.getAd();
            if (pagmBaseAd == null) {
                return new ArrayMap<String, Object>();
            }
            Map<String, Object> map = pagmBaseAd.getMediaExtraInfo();
            return map == null ? new ArrayMap<String, Object>() : map;
        } else {
            return new ArrayMap<String, Object>();
        }
    }
}
