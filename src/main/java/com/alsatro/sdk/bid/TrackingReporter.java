package com.alsatro.sdk.bid;

import android.content.Context;

import com.alsatro.sdk.model.VastDocument.Ad.InLine.Creatives.Creative.Linear.TrackingEvents.Tracking;
import com.alsatro.sdk.model.VastDocument.Ad.InLine.Creatives.Creative.Linear.VideoClicks.ClickTracking;
import com.alsatro.sdk.util.PriceFormatter;

import java.util.List;

/**
 * Sends a VAST ad's tracking URLs: the impression URLs, the linear creative's tracking events by
 * name and the click trackers, each with ${AUCTION_PRICE} filled in.
 */
public class TrackingReporter {

    public static void reportExposure(Context context, long requestTime, List<String> impressionUrls, double price, String tag) {
        if (impressionUrls != null) {
            for (String url : impressionUrls) {
                reportUrl(url, price, tag + "impression->");
            }
        }
    }

    public static void reportUrl(String url, double price, String tag) {
        ImpressionReporter.reportExposureUrl(PriceFormatter.format(String.valueOf(price)), url, tag);
    }

    /**
     * Sends the URLs of the trackers whose event is the given one.
     */
    public static void reportEvent(String event, List<Tracking> trackers, double price, String tag) {
        if (trackers != null) {
            for (Tracking tracking : trackers) {
                if (tracking != null && event.equalsIgnoreCase(tracking.getEvent())) {
                    reportUrl(tracking.getUrl(), price, tag + event + "->");
                }
            }
        }
    }

    public static void reportClick(List<ClickTracking> clickTrackers, double price, String tag) {
        if (clickTrackers != null) {
            for (ClickTracking tracking : clickTrackers) {
                if (tracking != null) {
                    reportUrl(tracking.getUrl(), price, tag + "click->");
                }
            }
        }
    }

    public static void reportStart(List<Tracking> trackers, double price, String tag) {
        reportEvent("start", trackers, price, tag);
    }

    public static void reportImpression(List<Tracking> trackers, double price, String tag) {
        reportEvent("creativeView", trackers, price, tag);
    }

    public static void reportFirstQuartile(List<Tracking> trackers, double price, String tag) {
        reportEvent("firstQuartile", trackers, price, tag);
    }

    public static void reportMidpoint(List<Tracking> trackers, double price, String tag) {
        reportEvent("midpoint", trackers, price, tag);
    }

    public static void reportThirdQuartile(List<Tracking> trackers, double price, String tag) {
        reportEvent("thirdQuartile", trackers, price, tag);
    }

    public static void reportComplete(List<Tracking> trackers, double price, String tag) {
        reportEvent("complete", trackers, price, tag);
    }

    public static void reportMute(List<Tracking> trackers, double price, String tag) {
        reportEvent("mute", trackers, price, tag);
    }

    public static void reportUnmute(List<Tracking> trackers, double price, String tag) {
        reportEvent("unmute", trackers, price, tag);
    }

    public static void reportPause(List<Tracking> trackers, double price, String tag) {
        reportEvent("pause", trackers, price, tag);
    }

    public static void reportResume(List<Tracking> trackers, double price, String tag) {
        reportEvent("resume", trackers, price, tag);
    }
}
