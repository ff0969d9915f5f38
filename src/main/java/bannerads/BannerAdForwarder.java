/*
 * Relays banner events from the MBridge SDK to an AdMob mediation listener, passing the owning
 * adapter with each call, and reports load, failure, click and impression events to ReportManager.
 * A successful load stores the request id that later click and impression reports carry.
 */
package bannerads;

import android.view.View;

import com.google.android.gms.ads.mediation.MediationBannerAdapter;
import com.google.android.gms.ads.mediation.MediationBannerListener;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

import ads.report.ReportManager;

public class BannerAdForwarder implements BannerAdListener {

    private final String logTag = BannerAdForwarder.class.getSimpleName();
    private MediationBannerListener listener;
    private MBBannerView adView;
    private MediationBannerAdapter adapter;
    public String placementId;
    private String unitId;
    public String requestId;

    public BannerAdForwarder(MediationBannerListener listener, MBBannerView adView, MediationBannerAdapter adapter, String placementId, String unitId) {
        this.listener = listener;
        this.adView = adView;
        this.adapter = adapter;
        this.placementId = placementId;
        this.unitId = unitId;
    }


    @Override
    public void closeFullScreen(MBridgeIds ids) {
        if (listener != null) {
            listener.onAdClosed(adapter);
        }
    }

    @Override
    public void onClick(MBridgeIds ids) {
        if (listener != null) {
            listener.onAdClicked(adapter);
            // The click report is sent only when a listener exists, and requestId is still null
            // here if no load has succeeded yet.
            ReportManager.getInstance().reportClickAd(placementId,requestId,unitId);
        }
    }

    @Override
    public void onCloseBanner(MBridgeIds mBridgeIds) {

    }

    @Override
    public void onLeaveApp(MBridgeIds ids) {
        if (listener != null) {
            listener.onAdLeftApplication(adapter);
        }
    }

    @Override
    public void onLoadFailed(MBridgeIds ids, String s) {
        if (listener != null) {
            // The mediation listener gets error code 3, while the report gets -999 along with the
            // SDK's message.
            listener.onAdFailedToLoad(adapter, 3);
            ReportManager.getInstance().reportRequestAdError(placementId,-999,s,unitId);
        }
    }


    @Override
    public void onLoadSuccessed(MBridgeIds ids) {
        if (listener != null) {
            // The id is read before the listener is notified, so any click or impression that
            // follows carries this load's id.
            requestId = adView.getRequestId();
            listener.onAdLoaded(adapter);
            // The view is made visible only after a successful load with a listener present.
            adView.setVisibility(View.VISIBLE);
            ReportManager.getInstance().reportRequestAdScucess(placementId,unitId);
        }
    }


    @Override
    public void onLogImpression(MBridgeIds ids) {
        // Unlike the other events, this report is sent whether or not a listener is set.
        ReportManager.getInstance().reportShowAd(placementId,requestId,unitId);
    }

    @Override
    public void showFullScreen(MBridgeIds ids) {
        if (listener != null) {
            listener.onAdOpened(adapter);
        }
    }
}
