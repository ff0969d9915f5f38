package com.common.route.ads.info;

/**
 * Feed ad data; TrackType names what a feed ad view reports.
 */
public class FeedAdsInfo {
    public enum TrackType {
    }
}
