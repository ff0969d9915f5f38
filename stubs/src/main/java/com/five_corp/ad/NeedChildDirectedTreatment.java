/* Stand-in for the FIVE (LINE Ads) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.five_corp.ad;

public enum NeedChildDirectedTreatment { TRUE, FALSE, UNSPECIFIED }
