/*
 * Stand-in for Google Mobile Ads SDK: InterstitialAd (called members only). It loads and shows a plain ad on this
 * machine and calls the listeners as the callers expect; nothing in it pays.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAdBase;

public abstract class InterstitialAd extends FullScreenAdBase {
    InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        answer(adUnitId, callback, new InterstitialAd(adUnitId) {
        });
    }

    public void show(Activity activity) {
        showAd(activity, "Interstitial ad");
    }
}
