/*
 * Bridges MBridge interstitial SDK callbacks to a mediation interstitial listener and reports each
 * stage to ReportManager, tagged with unitId and adType. The SDK calls the callbacks on this
 * object. A successful resource load tells the mediation listener the ad is ready and saves the
 * handler's requestId, which later show and click reports include. unitId comes only from
 * setUnitId, so it must be called before the SDK callbacks fire, or reports carry null. Several
 * SDK callbacks are left empty and have no effect.
 */
package ads.mediation.mbridge;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import ads.report.ReportManager;

public class MBridgeInterstitialListener implements NewInterstitialListener {
    private MediationInterstitialListener mediationListener;
    private MediationInterstitialAdapter mediationAdapter;
    public MBNewInterstitialHandler interstitialHandler;
    /**
     * Null until setUnitId runs; the constructor does not set it.
     */
    private String unitId;
    /**
     * Set in onResourceLoadSuccess from the handler. It stays null if the handler is null or no
     * load has succeeded.
     */
    public String requestId;
    private String adType;

    public MBridgeInterstitialListener(
            MediationInterstitialListener listener,
            MBNewInterstitialHandler interstitialHandler,
            MediationInterstitialAdapter adapter,String adType) {
        this.interstitialHandler = interstitialHandler;
        this.mediationListener = listener;
        this.mediationAdapter = adapter;
        this.adType = adType;
    }

    @Override
    public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
        ReportManager.getInstance().reportCloseAd(unitId,adType);
        mediationListener.onAdClosed(mediationAdapter);
    }

    @Override
    public void onShowFail(MBridgeIds mBridgeIds, String s) {
        // Show failures are only reported, with the fixed code -999 and the SDK message; the
        // mediation listener gets no callback here.
        ReportManager.getInstance().reportShowAdAdError(unitId,-999,s,adType);
    }

    @Override
    public void onAdShow(MBridgeIds mBridgeIds) {
        mediationListener.onAdOpened(mediationAdapter);
        ReportManager.getInstance().reportShowAd(unitId,requestId,adType);
    }

    @Override
    public void onAdClicked(MBridgeIds mBridgeIds) {
        // A click is passed on as two mediation events, left-application and then clicked, before
        // it is reported.
        mediationListener.onAdLeftApplication(mediationAdapter);
        mediationListener.onAdClicked(mediationAdapter);
        ReportManager.getInstance().reportClickAd(unitId,requestId,adType);
    }

    @Override
    public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {

    }

    @Override
    public void onEndcardShow(MBridgeIds mBridgeIds) {

    }

    @Override
    public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {

    }

    @Override
    public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
        mediationListener.onAdLoaded(mediationAdapter);
        // requestId is read after the mediation listener is told the ad loaded, and only when a
        // handler was given.
        if(interstitialHandler!=null){
            requestId = interstitialHandler.getRequestId();
        }
        ReportManager.getInstance().reportRequestAdScucess(unitId,adType);

    }

    @Override
    public void onResourceLoadFail(MBridgeIds mBridgeIds, String s) {
        // Mediation gets error code 0, while the report carries -999 and the SDK message.
        mediationListener.onAdFailedToLoad(mediationAdapter, 0);
        ReportManager.getInstance().reportRequestAdError(unitId,-999,s,adType);
    }

    @Override
    public void onVideoComplete(MBridgeIds mBridgeIds) {

    }
    public void setUnitId(String id){
        unitId = id;
    }
    /**
     * An instance initializer, so it holds the runtime class name, which is a subclass's name when
     * subclassed.
     */
    public String className = getClass().getName();
}
