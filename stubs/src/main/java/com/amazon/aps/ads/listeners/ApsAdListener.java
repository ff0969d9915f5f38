/* Stand-in for the Amazon Publisher Services (APS/DTB) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.amazon.aps.ads.listeners;

/** What hears of an APS ad's events. */
public interface ApsAdListener {
}
