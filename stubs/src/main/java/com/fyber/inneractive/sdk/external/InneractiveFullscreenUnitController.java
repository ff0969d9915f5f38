/* Stand-in for the DT Exchange (Fyber Marketplace) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.fyber.inneractive.sdk.external;

import android.app.Activity;

import com.fyber.inneractive.sdk.flow.H;

import java.util.ArrayList;
import java.util.List;

import standin.ads.PlainAd;

/** Shows a spot's full-screen ad: the plain ad's page; its video runs to its end as the page closes. */
public class InneractiveFullscreenUnitController extends InneractiveUnitController {
    private InneractiveFullscreenAdEventsListenerWithImpressionData eventsListener;
    private InneractiveFullScreenAdRewardedListener rewardedListener;
    private final List<H> contents = new ArrayList<>();

    public void setEventsListener(InneractiveFullscreenAdEventsListenerWithImpressionData listener) {
        this.eventsListener = listener;
    }

    public void setRewardedListener(InneractiveFullScreenAdRewardedListener listener) {
        this.rewardedListener = listener;
    }

    public void addContentController(H content) {
        contents.add(content);
    }

    public void show(Activity activity) {
        InneractiveAdSpot shown = spot;
        if (shown == null || !shown.isReady()) {
            if (eventsListener != null) {
                eventsListener.onAdEnteredErrorState(shown, new AdDisplayError("not ready"));
            }
            return;
        }
        shown.used();
        boolean up = PlainAd.showFullScreen(activity, "DT Exchange ad", () -> {
            if (eventsListener != null) {
                eventsListener.onAdClicked(shown);
            }
        }, () -> {
            for (H content : contents) {
                if (content.getEventsListener() != null) {
                    content.getEventsListener().onProgress(30, 30);
                    content.getEventsListener().onCompleted();
                }
            }
            if (rewardedListener != null) {
                rewardedListener.onAdRewarded(shown);
            }
            if (eventsListener != null) {
                eventsListener.onAdDismissed(shown);
            }
        });
        if (eventsListener == null) {
            return;
        }
        if (up) {
            eventsListener.onAdImpression(shown);
            eventsListener.onAdImpression(shown, shown.impression());
        } else {
            eventsListener.onAdEnteredErrorState(shown, new AdDisplayError("no activity"));
        }
    }
}
