/* Stand-in for the Amazon Publisher Services (APS/DTB) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.amazon.aps.ads;

/** An APS ad, as its listener gets it. */
public class ApsAd {
}
