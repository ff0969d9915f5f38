/* Stand-in for the TradPlus SDK: a plain ad service, see standin.ads.PlainAd. */
package com.tradplus.ads.base.adapter;

import android.content.Context;

import java.util.Map;

/** A network adapter that the mediation loads by name: it loads and shows one network's ad. */
public abstract class TPBaseAdapter {
    /** Client-side bidding: the network's bid, or why there is none. */
    public interface OnC2STokenListener {
        void onC2SBiddingResult(Map<String, Object> result);

        void onC2SBiddingFailed(String code, String message);
    }

    /** Server-side bidding: the network's token, or why there is none. */
    public interface OnS2STokenListener {
        void onTokenResult(String token, Map<String, Object> extras);
    }

    /** What the mediation hears of a load and of a show; it sets them as it drives the adapter. */
    protected TPLoadAdapterListener mLoadAdapterListener;
    protected TPShowAdapterListener mShowListener;
    private String adUnitId;
    private double c2sPrice;
    private boolean adsTimeOut;
    private Object networkObjectAd;

    /** The network's own ad object, which the mediation hands on with the loaded ad. */
    public void setNetworkObjectAd(Object ad) {
        networkObjectAd = ad;
    }

    /** The mediation's ad unit that the adapter loads for. */
    public String getAdUnitId() {
        return adUnitId;
    }

    /** The price that the mediation settled a won client-side bid at, in US dollars. */
    public double getC2sprice() {
        return c2sPrice;
    }

    /** Whether the mediation stopped waiting for the adapter's load. */
    public boolean isAdsTimeOut() {
        return adsTimeOut;
    }

    public abstract void loadCustomAd(Context context, Map<String, Object> localExtras, Map<String, String> serverExtras);

    public void clean() {
    }

    public abstract String getNetworkName();

    public abstract String getNetworkVersion();

    public boolean isReady() {
        return true;
    }

    /** The mediation tells a bidding adapter that its bid lost. */
    public void setLossNotifications(String winPrice, String lossPrice, String demandTag) {
    }

    public void getC2SBidding(Context context, Map<String, Object> localExtras, Map<String, String> serverExtras,
                              OnC2STokenListener listener) {
    }

    public void getBiddingToken(Context context, Map<String, String> serverExtras, Map<String, Object> localExtras,
                                OnS2STokenListener listener) {
    }
}
