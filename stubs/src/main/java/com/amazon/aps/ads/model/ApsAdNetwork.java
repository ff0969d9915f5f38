/* Stand-in for the Amazon Publisher Services (APS/DTB) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.amazon.aps.ads.model;

public enum ApsAdNetwork { GOOGLE_AD_MANAGER, ADMOB, MAX, CUSTOM_MEDIATION, OTHER }
