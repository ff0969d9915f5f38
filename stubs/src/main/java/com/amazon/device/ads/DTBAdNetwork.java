/* Stand-in for the Amazon Publisher Services (APS/DTB) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.amazon.device.ads;

public enum DTBAdNetwork { GOOGLE_AD_MANAGER, ADMOB, MAX, CUSTOM_MEDIATION, OTHER }
