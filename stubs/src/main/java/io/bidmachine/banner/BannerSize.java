/* Stand-in for the BidMachine SDK: a plain ad service, see standin.ads.PlainAd. */
package io.bidmachine.banner;

public enum BannerSize { Size_320x50, Size_300x250, Size_728x90 }
