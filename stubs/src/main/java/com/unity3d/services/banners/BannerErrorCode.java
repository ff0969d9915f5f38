/* Stand-in for the Unity Ads SDK (public API): a plain ad service, see standin.ads.PlainAd. */
package com.unity3d.services.banners;

public enum BannerErrorCode { UNKNOWN, NATIVE_ERROR, WEBVIEW_ERROR, NO_FILL }
