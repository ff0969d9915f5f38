/*
 * Connects the InMobi SDK to the APS bidder framework. The constructor checks once per process
 * that the InMobi class is present and that its version is above the minimum, and it records the
 * result in static flags. initialize, processToken and the load helper read those flags through
 * isInMobiSDKAvailable. initialize must leave InMobi initialized before getSignal can yield a
 * token or any ad can load. Banner and interstitial loads share one validation helper, then build
 * an InMobi ad from the placement ID and markup in the bridging extra; listener classes forward
 * InMobi events to the APS listener, and loaded ads stay in fields until cleanUp.
 */
package com.amazon.aps_inmobi_adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.amazon.aps.ads.Aps;
import com.amazon.aps.ads.ApsAd;
import com.amazon.aps.ads.ApsAdFormatUtils;
import com.amazon.aps.ads.ApsAdUtils;
import com.amazon.aps.ads.ApsLog;
import com.amazon.aps.ads.listeners.ApsAdListener;
import com.amazon.aps.bidder.adapter.ApsBidderAdViewAdapter;
import com.amazon.aps.bidder.adapter.ApsBidderAdapter;
import com.amazon.aps.bidder.adapter.ApsBidderInterstitialAdAdapter;
import com.amazon.aps.bidder.adapter.ApsBidderRewardedAdAdapter;
import com.amazon.aps.bidder.listeners.ApsBidderSDKInitializationListener;
import com.amazon.aps.bidder.status.ApsBidderSDKInitializationStatus;
import com.amazon.aps.shared.APSAnalytics;
import com.amazon.aps.shared.ApsMetrics;
import com.amazon.aps.shared.analytics.APSEventSeverity;
import com.amazon.aps.shared.analytics.APSEventType;
import com.amazon.aps.shared.util.APSSharedUtil;
import com.amazon.aps.shared.util.ApsAsyncUtil;
import com.amazon.aps.shared.util.ApsResult;
import com.amazon.device.ads.DtbCommonUtils;
import com.amazon.device.ads.DtbDeviceData;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.synovan.adapters.AppBaseInitManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import ads.mediation.InmobiSdkManager;

public class ApsInMobiAdapter extends ApsBidderAdapter implements ApsBidderAdViewAdapter, ApsBidderInterstitialAdAdapter, ApsBidderRewardedAdAdapter, ApsInMobiAdapterConstant {

    private static final String LOGTAG = "ApsInMobiAdapter";
    /**
     * Static, so every adapter instance shares it; it holds the bidder name and the last token a
     * getSignal callback stored, and that token stays in place across calls.
     */
    private static ConcurrentHashMap<String, Object> bidderParams = new ConcurrentHashMap<>();
    /**
     * Set once, by the first constructor that finds the InMobi class, and never reset.
     */
    private final static AtomicBoolean isSDKClassAvailable = new AtomicBoolean();
    /**
     * Written only in the same constructor pass that first sets isSDKClassAvailable, so later
     * instances do not retry a failed version check.
     */
    private final static AtomicBoolean isSDKVersionValid = new AtomicBoolean();
    /**
     * Filled by checkInMobiSDKVersion; it stays null if that check never ran, and
     * getBidderSDKVersion returns it as is.
     */
    private static String inMobiSDkVersion;
    private InMobiBanner inMobiDisplayAdView;
    private InMobiInterstitial inMobiInterstitialAd;
    /**
     * Holds the last status passed to an initialization listener; each OnInitializationComplete
     * call assigns it inline.
     */
    public ApsBidderSDKInitializationStatus initializationStatus;

    public Map<String, String> extras = new HashMap<>(2);

    public ApsInMobiAdapter() {

        // The class check and its metric run on every construction, but compareAndSet lets only
        // the first instance that finds the class go on to the version check.
        if (checkInMobiSDKClassAvailability() && isSDKClassAvailable.compareAndSet(false, true)) {
            // The version check runs here at most once per process; if it returns false the flag
            // stays false, so isInMobiSDKAvailable stays false for all later instances.
            if (isSDKVersionValid.compareAndSet(false, checkInMobiSDKVersion())) {
                ApsLog.d(LOGTAG, "InMobi SDK is available and version is valid");
            }

        }
    }

    private boolean checkInMobiSDKClassAvailability() {
        boolean checkInMobiClassAvailability = APSSharedUtil.isClassExistInPackage(INMOBI_PACKAGE_NAME);
        ApsMetrics.customEvent("InMobi_SDK_CLASS_CHECK", String.valueOf(checkInMobiClassAvailability), null);
        return checkInMobiClassAvailability;
    }

    /**
     * Reads and stores the SDK version and passes only when that version is strictly greater than
     * MIN_REQUIRED_VERSION; any exception counts as invalid. Example: "10.8.1" against "10.8"
     * compares 10 with 10, 8 with 8, then 1 with a padded 0, giving 1 and a pass; exactly "10.8"
     * gives 0 and fails.
     */
    private boolean checkInMobiSDKVersion() {

        try {
            // Call the SDK's method to get the version
            inMobiSDkVersion = InMobiSdk.getVersion();
            if (DtbCommonUtils.isNullOrEmpty(inMobiSDkVersion)) {
                ApsLog.e(LOGTAG, "InMobi SDK version is null or empty");
                return false;
            }

            boolean isInMobiSDKVersionAvailable = compareVersions(inMobiSDkVersion, MIN_REQUIRED_VERSION) > 0 ? true : false;

            if (!isInMobiSDKVersionAvailable) {
                String message = String.format("InMobi SDK version %s , is not greater than required version %s", inMobiSDkVersion, MIN_REQUIRED_VERSION);
                ApsLog.d(LOGTAG, message);
                APSAnalytics.logEvent(APSEventSeverity.ERROR, APSEventType.EXCEPTION, "SDKB : " + message);
            }
            return isInMobiSDKVersionAvailable;

        } catch (Exception e) {

            APSAnalytics.logEvent(APSEventSeverity.ERROR, APSEventType.EXCEPTION, "Error checking InMobi SDK version", e);
        }
        return false;

    }

    /**
     * Compares dot-separated versions part by part as integers and pads the shorter one with
     * zeros, so "10.8" equals "10.8.0" and "10.10" is greater than "10.9"; the result is negative,
     * zero or positive.
     */
    private int compareVersions(String version1, String version2) {

        // Early return if versions are identical
        if (version1 == version2) return 0;

        String[] v1 = version1.split("\\.");
        String[] v2 = version2.split("\\.");

        int length = Math.max(v1.length, v2.length);

        for (int i = 0; i < length; i++) {
            int v1Part = i < v1.length ? parseVersionPart(v1[i]) : 0;
            int v2Part = i < v2.length ? parseVersionPart(v2[i]) : 0;

            if (v1Part != v2Part) {
                return Integer.compare(v1Part, v2Part);
            }
        }
        return 0;
    }

    /**
     * Removes every non-digit before parsing, so "3-beta" reads as 3 and a part with no digits
     * reads as 0; a digit run too large for an int throws NumberFormatException, which
     * checkInMobiSDKVersion catches.
     */
    private int parseVersionPart(String part) {
        part = part.replaceAll("[^0-9]", "");
        return part.isEmpty() ? 0 : Integer.parseInt(part);
    }

    /**
     * Reuses the one instance map, overwriting its two entries on each call, and passes that same
     * map to the token request, the banner and the interstitial.
     */
    private Map<String, String> getExtras() {

        extras.put("tp", "c_a9");
        extras.put("tp-ver", ADAPTER_VERSION);
        return extras;
    }

    /**
     * Runs guards in order (integration valid, adapter param present, account ID non-empty,
     * context non-null) and reports FAILURE with a reason at the first guard that fails. Otherwise
     * it sets the InMobi log level from the APS testing mode and posts the SDK start to the UI
     * thread; the final status reaches the listener through init's callbacks, not from this
     * method.
     */
    @Override
    public void initialize(Context context, ApsBidderSDKInitializationListener apsBidderSDKInitializationListener) {
        if (!isInMobiSDKAvailable()) {
            ApsLog.d(LOGTAG, "Invalid InMobi integration");
            apsBidderSDKInitializationListener.OnInitializationComplete(initializationStatus = ApsBidderSDKInitializationStatus.FAILURE, "Invalid InMobi integration");
        } else if (getApsBidderAdapterParam() == null) {
            ApsLog.e(LOGTAG, "Null instance of ApsBidderAdapterParam");
            apsBidderSDKInitializationListener.OnInitializationComplete(initializationStatus = ApsBidderSDKInitializationStatus.FAILURE, "Null instance of ApsBidderAdapterParam");
        } else {

            String accountID = getApsBidderAdapterParam().getAccountId();
            if (DtbCommonUtils.isNullOrEmpty(accountID)) {
                ApsLog.e(LOGTAG, "Null Account ID ");
                apsBidderSDKInitializationListener.OnInitializationComplete(initializationStatus = ApsBidderSDKInitializationStatus.FAILURE, "Null Account Id");
            } else {
                if (context == null) {
                    ApsLog.e(LOGTAG, "Null context ");
                    apsBidderSDKInitializationListener.OnInitializationComplete(initializationStatus = ApsBidderSDKInitializationStatus.FAILURE, "Null context");
                } else {
                    try{
                        InMobiSdk.setLogLevel(Aps.isTestingMode() ? InMobiSdk.LogLevel.DEBUG : InMobiSdk.LogLevel.ERROR);

                        ApsAsyncUtil.getInstance().runOnUiThreadAndAsyncCallback(() -> {

                            init(context, accountID, apsBidderSDKInitializationListener);
                            return null;
                        }, (apsResult, unused) -> {
                            ApsLog.d(LOGTAG, "Initialization Status :" + apsResult.toString());

                        });
                    }catch(Exception e){
                        // Only exceptions thrown while setting the log level or posting the task
                        // land here.
                        apsBidderSDKInitializationListener.OnInitializationComplete(initializationStatus = ApsBidderSDKInitializationStatus.FAILURE, "Exception");
                        APSAnalytics.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION, e);
                    }

                }
            }
        }

    }

    /**
     * Hands the account ID to InmobiSdkManager.initSDK and maps its fail and succeed callbacks to
     * FAILURE and SUCCESS, storing that status in initializationStatus as well.
     */
    private void init(Context context, String accountID, ApsBidderSDKInitializationListener apsBidderSDKInitializationListener) {

        InmobiSdkManager.getInstance().initSDK(context, accountID, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitFail(Object object) {
                apsBidderSDKInitializationListener.OnInitializationComplete(initializationStatus = ApsBidderSDKInitializationStatus.FAILURE, "Initialization failed");


            }

            @Override
            public void onInitSucceed(Object object) {
                apsBidderSDKInitializationListener.OnInitializationComplete(initializationStatus = ApsBidderSDKInitializationStatus.SUCCESS, null);

            }
        });
    }

    /**
     * True only when the constructor found the InMobi class and accepted its version.
     */
    public boolean isInMobiSDKAvailable() {

        return isSDKClassAvailable.get() && isSDKVersionValid.get();
    }


    @Override
    public String getBidderSDKVersion() {

        return inMobiSDkVersion;
    }

    @Override
    public String getAdapterSDKVersion() {
        return ADAPTER_VERSION;

    }

    /**
     * Starts an async token fetch and returns right away with a copy of bidderParams that always
     * holds the bidder name. Unless the callback has already run, the copy carries the token
     * stored by an earlier call, if any; a failed fetch leaves any old token in place.
     */
    @Override
    public Map<String, Object> getSignal() {


        ApsAsyncUtil.getInstance().runAsyncAndCallback(() -> processToken(), (apsResult, token) -> {
            if (apsResult == ApsResult.SUCCESS && !DtbCommonUtils.isNullOrEmpty(token)) {

                bidderParams.put(TOKEN_KEY, token);
                ApsMetrics.customEvent("INMOBI_GET_TOKEN", "SUCCESS", null);

            } else {
                ApsMetrics.customEvent("INMOBI_GET_TOKEN", "FAILURE", null);
            }

        });
        bidderParams.put(BIDDER_NAME_KEY, BIDDER_NAME);
        return new HashMap<>(bidderParams);
    }

    /**
     * Returns null when the integration is invalid and an empty string when the SDK is not
     * initialized or getToken throws; otherwise it returns the token built with the shared extras.
     * The getSignal callback treats null and empty the same way, as failure.
     */
    public String processToken() {

        if (!isInMobiSDKAvailable()) {
            ApsLog.d(LOGTAG, "Invalid InMobi integration");
            return null;
        }

        String token = "";

        if (!InMobiSdk.isSDKInitialized()) {
            ApsLog.e(LOGTAG, "InMobi SDK not Initialized");
            return token;
        }
        try {
            token = InMobiSdk.getToken(getExtras(), null);

        } catch (Exception e) {
            APSAnalytics.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION, e);
        }
        return token;
    }

    /**
     * Renders bid markup as a fixed-size InMobi banner once the shared validation passes. The size
     * is the ad format's width and height times the device scalingFactor, rounded: a width of 320
     * with a factor of 2.625 gives 840. A missing or non-numeric scaling factor or placement ID
     * throws inside the try and is reported as a load failure.
     */
    @Override
    public void loadAdView(Context context, ApsAd apsAd, ApsAdListener apsAdListener) {

        if (!isInMobiSdkInitializedAndValidateCreative(context, apsAd, apsAdListener)) {
            return;
        }

        String placementId = apsAd.getBridgingBidderExtra().optString(PLACEMENT_ID);
        String creative = apsAd.getBridgingBidderExtra().optString(CREATIVE_MARKUP);

        if (!DtbCommonUtils.isNullOrEmpty(placementId) && !DtbCommonUtils.isNullOrEmpty(creative)) {

            try {
                String scalingFactor = DtbDeviceData.getDeviceDataInstance().getParamsJson().optString("scalingFactor");
                int adWidth = Math.round(ApsAdFormatUtils.getWidth(apsAd.getApsAdFormat()) * Float.parseFloat(scalingFactor));
                int adHeight = Math.round(ApsAdFormatUtils.getHeight(apsAd.getApsAdFormat()) * Float.parseFloat(scalingFactor));

                inMobiDisplayAdView = new InMobiBanner(context, Long.parseLong(placementId));
                inMobiDisplayAdView.setExtras(getExtras());
                inMobiDisplayAdView.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
                // With auto-refresh off, the banner keeps the single creative passed to load.
                inMobiDisplayAdView.setEnableAutoRefresh(false);
                inMobiDisplayAdView.setListener(new ApsInMobiBannerListener(apsAdListener, apsAd));
                inMobiDisplayAdView.setLayoutParams(new LinearLayout.LayoutParams(adWidth, adHeight));
                // The markup is turned into bytes with the platform default charset; the load
                // result arrives through ApsInMobiBannerListener.
                inMobiDisplayAdView.load(creative.getBytes());
                // The ad view gets only a weak reference; the adapter's field keeps the banner
                // reachable until cleanUp.
                apsAd.getAdView().setViewWeakReference(new WeakReference<>(inMobiDisplayAdView));
                ApsMetrics.customEvent("INMOBI_DISPLAY_LOAD_ADVIEW", "SUCCESS", null);
            } catch (Exception e) {
                APSAnalytics.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION, LOGTAG + "_exception during InMobiDisplayView creation", e);
                apsAdListener.onAdFailedToLoad(apsAd);
            }
        } else {
            String message = String.format("Empty placement Id : %s , or Creative", placementId);
            APSAnalytics.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION, message);
            apsAdListener.onAdFailedToLoad(apsAd);
        }
    }

    /**
     * Loads the markup into an InMobiInterstitial kept in a field for showInterstitialAd. The
     * SUCCESS metric marks only that the load started; the outcome comes through
     * ApsInMobiInterstitialListener.
     */
    @Override
    public void fetchInterstitialAd(Context context, ApsAd apsAd, ApsAdListener apsAdListener) {

        if (!isInMobiSdkInitializedAndValidateCreative(context, apsAd, apsAdListener)) {
            return;
        }

        String placementId = apsAd.getBridgingBidderExtra().optString(PLACEMENT_ID);
        String creative = apsAd.getBridgingBidderExtra().optString(CREATIVE_MARKUP);

        if (!DtbCommonUtils.isNullOrEmpty(placementId) && !DtbCommonUtils.isNullOrEmpty(creative)) {
            try {

                inMobiInterstitialAd = new InMobiInterstitial(context, Long.parseLong(placementId),
                        new ApsInMobiInterstitialListener(apsAdListener, apsAd));

                inMobiInterstitialAd.setExtras(getExtras());
                inMobiInterstitialAd.load(creative.getBytes());
                ApsMetrics.customEvent("INMOBI_INTERSTITIAL_LOAD_AD", "SUCCESS", null);
            } catch (Exception e) {
                APSAnalytics.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION, e);
                apsAdListener.onAdFailedToLoad(apsAd);

            }
        } else {
            String message = String.format("Empty placement Id : %s , or Creative", placementId);
            APSAnalytics.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION, message);
            apsAdListener.onAdFailedToLoad(apsAd);
        }
    }

    /**
     * Shows the interstitial from the last fetch only if InMobi reports it ready. When it is
     * missing or not ready, only a FAILURE metric is sent and the listener is not called; an
     * exception is reported as onAdFailedToLoad.
     */
    @Override
    public void showInterstitialAd(Context context, ApsAd apsAd, ApsAdListener apsAdListener) {
        try {
            if (inMobiInterstitialAd != null && inMobiInterstitialAd.isReady()) {
                inMobiInterstitialAd.show();
                ApsMetrics.customEvent("INMOBI_INTERSTITIAL_SHOW_AD", "SUCCESS", null);
            } else {
                ApsMetrics.customEvent("INMOBI_INTERSTITIAL_SHOW_AD", "FAILURE", null);
            }
        } catch (Exception e) {
            APSAnalytics.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION, e);
            apsAdListener.onAdFailedToLoad(apsAd);
        }
    }

    /**
     * Destroys the banner before dropping it; the interstitial reference is only cleared.
     */
    @Override
    public void cleanUp() {

        if (inMobiDisplayAdView != null) {
            inMobiDisplayAdView.destroy();
            inMobiDisplayAdView = null;
        }
        inMobiInterstitialAd = null;


    }

    /**
     * Rewarded ads reuse the interstitial path and listener, and the reward is reported through
     * onRewardsUnlocked.
     */
    @Override
    public void loadRewardedAd(Context context, ApsAd apsAd, ApsAdListener apsAdListener) {
        fetchInterstitialAd(context, apsAd, apsAdListener);
    }

    @Override
    public void showRewaredAd(Context context, ApsAd apsAd, ApsAdListener apsAdListener) {
        showInterstitialAd(context, apsAd, apsAdListener);
    }

    /**
     * Shared gate for both load paths; every false return except the last one has already told the
     * listener onAdFailedToLoad. The argument-check result is held and decides the return only
     * after the SDK and bridging-extra checks pass, so a failed argument check returns false with
     * no onAdFailedToLoad call from this method.
     */
    private boolean isInMobiSdkInitializedAndValidateCreative(Context context, ApsAd apsAd, ApsAdListener adListener) {
        if (!isInMobiSDKAvailable()) {
            ApsLog.d(LOGTAG, "Invalid InMobi integration");
            adListener.onAdFailedToLoad(apsAd);
            return false;
        }
        boolean isValid = !ApsAdUtils.checkNullAndLogInvalidArg(context, apsAd, adListener);

        //check for sdk init status
        if (!InMobiSdk.isSDKInitialized()) {
            ApsLog.e(LOGTAG, "InMobi SDK not Initialized");
            adListener.onAdFailedToLoad(apsAd);
            return false;
        }
        if (DtbCommonUtils.isNullOrEmpty(apsAd.getBridgingBidderExtra())) {
            APSAnalytics.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION, "APS-SDK-BRIDGE: Bridging extra not available");
            adListener.onAdFailedToLoad(apsAd);
            return false;
        }
        return isValid;
    }

}
