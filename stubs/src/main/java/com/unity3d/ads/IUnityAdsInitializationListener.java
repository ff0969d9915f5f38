/* Stand-in for the Unity Ads SDK (public API): a plain ad service, see standin.ads.PlainAd. */
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
