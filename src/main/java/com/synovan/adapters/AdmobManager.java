/*
 * Builds Google Mobile Ads AdRequest objects and reads mediation results back out of a loaded ad's
 * ResponseInfo. getRequest and getRequestWithBundle both go through getRequestBuilder. That method
 * re-applies the process-wide RequestConfiguration, adds AdMobAdapter extras, and then calls
 * addUnionIdBundle to give every listed adapter class the same idNew bundle. After a load,
 * getContainMainResponse and reportSubAdmobRequest walk the adapter responses, keep only entries
 * whose adapter class NetworkNames treats as the main one, and filter them by their "pubid"
 * credential against cpmType. The shared instance keeps the last builder in requestBuilder, and
 * each request call replaces it.
 */
package com.synovan.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.applovin.mediation.ApplovinAdapter;
import com.five_corp.googleads.FiveGADCustomEventBannerAd;
import com.five_corp.googleads.FiveGADCustomEventInterstitialAd;
import com.five_corp.googleads.FiveGADCustomEventRewardedAd;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.advanta.AdVantaAdapter;
import com.google.ads.mediation.api.APICustomAdapter;
import com.google.ads.mediation.applovin.AppLovinMediationAdapter;
import com.google.ads.mediation.bidmachine.waterfall.BidMachineWaterfallAdapter;
import com.google.ads.mediation.bigoads.BigoAdsCustomEvent;
import com.google.ads.mediation.bigoads.custom.BigoAdapter;
import com.google.ads.mediation.bigoads.custom.BigoCollaspBannerAdapter;
import com.google.ads.mediation.customevent.AdNetworkCustomEvent;
import com.google.ads.mediation.facebook.FacebookMediationAdapter;
import com.google.ads.mediation.fyber.FyberMediationAdapter;
import com.google.ads.mediation.inmobi.InMobiAdapter;
import com.google.ads.mediation.inmobi.InMobiMediationAdapter;
import com.google.ads.mediation.inmobi.custom.InmobiAdapter;
import com.google.ads.mediation.inmobi.custom.InmobiCollaspAdapter;
import com.google.ads.mediation.ironsource.IronSourceAdapter;
import com.google.ads.mediation.ironsource.IronSourceMediationAdapter;
import com.google.ads.mediation.ironsource.IronSourceRewardedAdapter;
import com.google.ads.mediation.line.LineMediationAdapter;
import com.google.ads.mediation.mintegral.MintegralMediationAdapter;
import com.google.ads.mediation.mintegral.custom.MintegralAdapter;
import com.google.ads.mediation.mintegral.custom.MintegralCollaspBannerAdapter;
import com.google.ads.mediation.moloco.MolocoMediationAdapter;
import com.google.ads.mediation.openwrap.AdMobOpenWrapAdapter;
import com.google.ads.mediation.openwrap.AdMobOpenWrapBannerCustomEventAdapter;
import com.google.ads.mediation.openwrap.AdMobOpenWrapInterstitialCustomEventAdapter;
import com.google.ads.mediation.openwrap.AdMobOpenWrapRewardedCustomEventAdapter;
import com.google.ads.mediation.pangle.PangleMediationAdapter;
import com.google.ads.mediation.pangle.custom.PangleAdapter;
import com.google.ads.mediation.pangle.customevent.PangleCustomEvent;
import com.google.ads.mediation.unity.UnityAdapter;
import com.google.ads.mediation.unity.UnityMediationAdapter;
import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.mediation.MediationExtrasReceiver;
import com.google.android.gms.ads.mediation.customevent.CustomEvent;
import com.dravivan.sdk.mediation.admob.AdmobAdapter;
import com.mbrg.adapter.custom.banneradapter.MBridgeCustomAdapterBanner;
import com.mbrg.adapter.custom.interstitialadapter.MBridgeCustomAdapterInterstitial;
import com.mbrg.adapter.custom.interstitialvideoanativedapter.MBridgeCustomAdapterInterstitialVideoNative;
import com.mbrg.adapter.custom.rewardbetaadapter.AdmobNewRewardVideoAdapter;
import com.branovan.ads.admob.AdmobCustomEventBanner;
import com.branovan.ads.admob.AdmobCustomEventInterstitial;
import com.branovan.ads.admob.AdmobCustomEventRewarded;
import com.branovan.ads.custom.AdmobCollaspBannerAdapter;
import com.branovan.ads.custom.AdmobCustomAdapter;
import com.vungle.mediation.VungleAdapter;
import com.vungle.mediation.VungleInterstitialAdapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.soltalin.sdk.adapter.SoltaLinAdapter;
import net.soltalin.sdk.adapter.PremiumNativeBannerAdapter;
import net.pubnative.hybid.adapters.admob.mediation.HyBidMediationBannerCustomEvent;
import net.pubnative.hybid.adapters.admob.mediation.HyBidMediationBaseCustomEvent;
import net.pubnative.hybid.adapters.admob.mediation.HyBidMediationInterstitialCustomEvent;
import net.pubnative.hybid.adapters.admob.mediation.HyBidMediationRewardedVideoCustomEvent;

import ads.AdsAdapterHelper;
import ads.LogUtil;
import ads.NetworkNames;
import app.ads.config.AdzBaseConfig;
import app.config.ConstantsLookup;
import ads.report.ReportManager;
import app.util3.ValueConverter;

public class AdmobManager {
    /**
     * Holds the fully qualified name of the imported APICustomAdapter class; it is public and
     * non-final, so any caller can read or reassign it.
     */
    public static String API_ADAPTER_NAME = "com.google.ads.mediation.api.APICustomAdapter";
    /**
     * Created lazily by getInstance; code that reads this field directly can see null before the
     * first getInstance call.
     */
    public static AdmobManager instance;
    private final String TAG = "AdmobManager ";
    /**
     * Set by each getRequestBuilder call to a fresh builder, so it only reflects the most recently
     * built request.
     */
    private AdRequest.Builder requestBuilder;
    /**
     * Extra adapter classes that addUnionIdBundle also gives the union-id bundle as network
     * extras; null entries are skipped there.
     */
    private Set<Class<? extends MediationExtrasReceiver>> classReceiver = new HashSet<>();
    /**
     * Extra custom event classes that addUnionIdBundle also gives the union-id bundle as custom
     * event extras; null entries are skipped there.
     */
    private Set<Class<? extends CustomEvent>> classesCustomEvent = new HashSet<>();

    public AdmobManager() {
        requestBuilder = null;
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static AdmobManager getInstance() {
        if (instance == null) {
            synchronized (AdmobManager.class) {
                if (instance == null) {
                    instance = new AdmobManager();
                }
            }
        }
        return instance;
    }

    /**
     * Has an empty body, so calling it changes nothing.
     */
    public void init() {
    }

    /**
     * Loads a class by name for use with the custom event set. Any Throwable, such as a missing
     * class or a linkage error, gives null instead of an exception. The generic cast is unchecked,
     * so a loaded class that is not a CustomEvent subtype is still returned.
     */
    private Class<? extends CustomEvent> getCustomEventChildClassByName(String className) {
        try {
            return (Class<? extends CustomEvent>) Class.forName(className);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Works like getCustomEventChildClassByName but for MediationExtrasReceiver types, with the
     * same null-on-failure and unchecked-cast behaviour.
     */
    private Class<? extends MediationExtrasReceiver> getReceiverChildClassByName(String className) {
        try {
            return (Class<? extends MediationExtrasReceiver>) Class.forName(className);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Assembles the extras, applies the global request configuration, and then creates the builder
     * that both public request methods build from.
     */
    private AdRequest.Builder getRequestBuilder(Context context, HashMap<String, Object> localExtras, String idNew) {
        Bundle extras = new Bundle();
        if (!AdsAdapterHelper.getInstance().isAllowPersonalAds(context)) {
            // Marks the request as non-personalized whenever AdsAdapterHelper reports that
            // personalized ads are not allowed for this context.
            extras.putString("npa", "1");
        }
        // Each local extra is stored as a string, using "" when ValueConverter cannot produce one.
        // A key named "npa" in localExtras overwrites the flag set above, because putString
        // replaces earlier values.
        if (localExtras != null && localExtras.size() > 0) {
            for (HashMap.Entry<String, Object> entry : localExtras.entrySet()) {
                extras.putString(entry.getKey(), ValueConverter.toStringOrDefault(entry.getValue(), ""));
            }
        }

        // Starts from the current global configuration so settings made elsewhere are kept. When
        // the family flag is false, nothing is changed but the configuration is still re-applied.
        RequestConfiguration.Builder requestConfiguration = MobileAds.getRequestConfiguration().toBuilder();
        // When the "AdsFamilyProject" flag is on, requests are tagged as child-directed and under
        // the age of consent, and ad content is capped at the G rating.
        if (ConstantsLookup.getAdsBoolean("AdsFamilyProject", false)) {
            requestConfiguration.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE);
            requestConfiguration.setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE);
            requestConfiguration.setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G);
        }
        // MobileAds holds this configuration for the whole process, so it affects every later ad
        // request, not only the one built here.
        MobileAds.setRequestConfiguration(requestConfiguration.build());
        requestBuilder = new AdRequest.Builder();
        // The consent and local extras go only to AdMobAdapter; the union-id bundle added next
        // goes to the mediation adapters.
        requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        // add admob sub
        addUnionIdBundle(requestBuilder, idNew);
        return requestBuilder;
    }

    /**
     * Puts idNew under "admobUnionId" in one Bundle and registers that bundle for every adapter
     * class listed below and in the two sets. A null idNew is stored as a null value rather than
     * skipped.
     */
    private void addUnionIdBundle(AdRequest.Builder requestBuilder, String idNew) {
        Bundle bundle = new Bundle();
        bundle.putString("admobUnionId",idNew);
        // AdVantaAdapter and APICustomAdapter receive the bundle both as network extras and as
        // custom event extras; every other class listed here gets network extras only.
        requestBuilder.addNetworkExtrasBundle(AdmobCollaspBannerAdapter.class, bundle)
                .addNetworkExtrasBundle(AdmobCustomEventBanner.class, bundle)
                .addNetworkExtrasBundle(AdmobCustomEventInterstitial.class, bundle)
                .addNetworkExtrasBundle(AdmobCustomEventRewarded.class, bundle)
                .addNetworkExtrasBundle(AdmobCustomAdapter.class, bundle)
                .addNetworkExtrasBundle(SoltaLinAdapter.class, bundle)
                .addNetworkExtrasBundle(PremiumNativeBannerAdapter.class, bundle)
                .addNetworkExtrasBundle(ApplovinAdapter.class, bundle)
                .addNetworkExtrasBundle(AppLovinMediationAdapter.class, bundle)
                .addNetworkExtrasBundle(IronSourceAdapter.class, bundle)
                .addNetworkExtrasBundle(IronSourceMediationAdapter.class, bundle)
                .addNetworkExtrasBundle(IronSourceRewardedAdapter.class, bundle)
                .addNetworkExtrasBundle(AdVantaAdapter.class, bundle)
                .addCustomEventExtrasBundle(AdVantaAdapter.class, bundle)
                .addNetworkExtrasBundle(BidMachineWaterfallAdapter.class, bundle)
                .addNetworkExtrasBundle(BigoAdsCustomEvent.class, bundle)
                .addNetworkExtrasBundle(BigoCollaspBannerAdapter.class, bundle)
                .addNetworkExtrasBundle(BigoAdapter.class, bundle)
                .addNetworkExtrasBundle(FyberMediationAdapter.class, bundle)
                .addNetworkExtrasBundle(FacebookMediationAdapter.class, bundle)
                .addNetworkExtrasBundle(InMobiAdapter.class, bundle)
                .addNetworkExtrasBundle(InMobiMediationAdapter.class, bundle)
                .addNetworkExtrasBundle(InmobiCollaspAdapter.class, bundle)
                .addNetworkExtrasBundle(InmobiAdapter.class, bundle)
                .addNetworkExtrasBundle(VungleAdapter.class, bundle)
                .addNetworkExtrasBundle(VungleInterstitialAdapter.class, bundle)
                .addNetworkExtrasBundle(VungleMediationAdapter.class, bundle)
                .addNetworkExtrasBundle(FiveGADCustomEventBannerAd.class, bundle)
                .addNetworkExtrasBundle(FiveGADCustomEventInterstitialAd.class, bundle)
                .addNetworkExtrasBundle(FiveGADCustomEventRewardedAd.class, bundle)
                .addNetworkExtrasBundle(LineMediationAdapter.class, bundle)
                .addNetworkExtrasBundle(AdmobNewRewardVideoAdapter.class, bundle)
                .addNetworkExtrasBundle(MBridgeCustomAdapterBanner.class, bundle)
                .addNetworkExtrasBundle(MBridgeCustomAdapterInterstitial.class, bundle)
                .addNetworkExtrasBundle(MBridgeCustomAdapterInterstitialVideoNative.class, bundle)
                .addNetworkExtrasBundle(MintegralCollaspBannerAdapter.class, bundle)
                .addNetworkExtrasBundle(MintegralMediationAdapter.class, bundle)
                .addNetworkExtrasBundle(MintegralAdapter.class, bundle)
                .addNetworkExtrasBundle(MolocoMediationAdapter.class, bundle)
                .addNetworkExtrasBundle(PangleCustomEvent.class, bundle)
                .addNetworkExtrasBundle(PangleMediationAdapter.class, bundle)
                .addNetworkExtrasBundle(PangleAdapter.class, bundle)
                .addNetworkExtrasBundle(AdMobOpenWrapAdapter.class, bundle)
                .addNetworkExtrasBundle(AdMobOpenWrapBannerCustomEventAdapter.class, bundle)
                .addNetworkExtrasBundle(AdMobOpenWrapInterstitialCustomEventAdapter.class, bundle)
                .addNetworkExtrasBundle(AdMobOpenWrapRewardedCustomEventAdapter.class, bundle)
                .addNetworkExtrasBundle(AdNetworkCustomEvent.class, bundle)
                .addNetworkExtrasBundle(UnityAdapter.class, bundle)
                .addNetworkExtrasBundle(UnityMediationAdapter.class, bundle)
                .addNetworkExtrasBundle(HyBidMediationBannerCustomEvent.class, bundle)
                .addNetworkExtrasBundle(HyBidMediationBaseCustomEvent.class, bundle)
                .addNetworkExtrasBundle(HyBidMediationInterstitialCustomEvent.class, bundle)
                .addNetworkExtrasBundle(HyBidMediationRewardedVideoCustomEvent.class, bundle)
                .addNetworkExtrasBundle(AdmobAdapter.class, bundle)
                .addNetworkExtrasBundle(APICustomAdapter.class, bundle)
                .addCustomEventExtrasBundle(APICustomAdapter.class, bundle)
        ;
        // Adds classes collected at run time on top of the fixed list above, skipping null
        // entries.
        for (Class<? extends MediationExtrasReceiver> c : classReceiver) {
            if (c != null) {
                requestBuilder.addNetworkExtrasBundle(c, bundle);
            }
        }

        // Custom event classes need addCustomEventExtrasBundle rather than addNetworkExtrasBundle,
        // so they are kept in a separate set.
        for (Class<? extends CustomEvent> c : classesCustomEvent) {
            if (c != null) {
                requestBuilder.addCustomEventExtrasBundle(c, bundle);
            }
        }
    }

    /**
     * REQUEST means the matching main adapter was tried but failed or reported no latency.
     * RESPONSE means it answered. NO_REQUEST means there was no response info or no matching
     * entry.
     */
    public enum MainResponse {
        REQUEST, RESPONSE, NO_REQUEST;

        /**
         * Overloads equals rather than overriding Object.equals, so it is chosen only when the
         * argument's static type is MainResponse; a null argument throws a NullPointerException.
         */
        public boolean equals(MainResponse b) {
            return this.ordinal() == b.ordinal();
        }
    }


    /**
     * Returns on the first main-adapter entry whose "pubid" credential contains cpmType. For
     * example, with pubid "x_high_1" and cpmType "high", an entry with no error and 120 ms latency
     * gives RESPONSE, while an error or a latency of 0 gives REQUEST. Entries with no credentials
     * or an empty pubid are skipped.
     */
    public MainResponse getContainMainResponse(ResponseInfo responseInfo, String cpmType) {
        if (responseInfo == null) {
            return MainResponse.NO_REQUEST;
        }
        List<AdapterResponseInfo> adapterResponseInfoList = responseInfo.getAdapterResponses();
        if (adapterResponseInfoList == null || adapterResponseInfoList.isEmpty()) {
            return MainResponse.NO_REQUEST;
        }
        for (AdapterResponseInfo f : adapterResponseInfoList) {
            if (f == null)
                continue;
            // Only entries whose adapter class NetworkNames counts as the main one are checked;
            // all other mediation entries are ignored.
            if (NetworkNames.isAdmobMainClassName(f.getAdapterClassName())) {
                Bundle bundle = f.getCredentials();
                if (bundle == null) {
                    continue;
                }
                String pdName = bundle.getString("pubid", "");
                if (TextUtils.isEmpty(pdName)) {
                    continue;
                }
                if (!pdName.contains(cpmType)) {
                    continue;
                }
                // A latency of zero or less is treated as never answered, even when no error is
                // attached.
                if (f.getAdError() != null || f.getLatencyMillis() <= 0) {
                    return MainResponse.REQUEST;
                }
                return MainResponse.RESPONSE;
            }
        }
        return MainResponse.NO_REQUEST;
    }

    /**
     * Builds at once, so the request carries only the consent, local and union-id extras.
     */
    public AdRequest getRequest(Context context, HashMap<String, Object> localExtras, String idNew) {
        return getRequestBuilder(context, localExtras, idNew).build();
    }

    /**
     * AmazonManager adds its extras to the same builder before build, so they end up in the
     * returned request as well.
     */
    public AdRequest getRequestWithBundle(Context context, HashMap<String, Object> localExtras, AdzBaseConfig config, String idNew) {
        AdRequest.Builder builder = getRequestBuilder(context, localExtras, idNew);
        AmazonManager.getInstance().addAmazonBundle(context, config, builder, idNew);
        return builder
                .build();
    }

    private void log(String s) {
        LogUtil.LogDByDebug(TAG + s);
    }

    /**
     * Reports each main-adapter entry whose pubid does not contain cpmType: one request report per
     * entry, plus a success report when that entry has no error. Entries with no credentials are
     * skipped.
     */
    public void reportSubAdmobRequest(ResponseInfo responseInfo, String cpmType) {
        if (responseInfo == null) {
            return;
        }
        List<AdapterResponseInfo> adapterResponseInfoList = responseInfo.getAdapterResponses();
        if (adapterResponseInfoList == null || adapterResponseInfoList.isEmpty()) {
            return;
        }
        for (AdapterResponseInfo f : adapterResponseInfoList) {
            if (f == null)
                continue;
            if (NetworkNames.isAdmobMainClassName(f.getAdapterClassName())) {
                log(cpmType + " plat message info " + f);
                Bundle bundle = f.getCredentials();
                if (bundle == null) {
                    continue;
                }
                // A missing "pubid" defaults to cpmType, so the contains check below skips such
                // entries.
                String pdName = bundle.getString("pubid", cpmType);
                if (TextUtils.isEmpty(pdName)) {
                    continue;
                }
                if (pdName.contains(cpmType)) {
                    continue;
                }
                // Cuts the name at "/cak=" before reporting; for example, "abc/cak=x" is reported
                // as "abc", and a name without the marker is reported unchanged.
                int index = pdName.indexOf("/cak=");
                if (index != -1) {
                    pdName = pdName.substring(0, index);
                }
                ReportManager.getInstance().reportRequestAd(pdName, cpmType);
                // The request report is sent for every passing entry, while the success report is
                // sent only when the adapter returned no error.
                if (f.getAdError() == null) {
                    ReportManager.getInstance().reportRequestAdScucess(pdName, cpmType);
                }
            }
        }
    }
}
