/* Stand-in for the DT Exchange (Fyber Marketplace) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.fyber.inneractive.sdk.flow;

import com.fyber.inneractive.sdk.external.VideoContentListener;

/** A full-screen ad's content: it reports the video's progress. */
public abstract class H {
    protected VideoContentListener eventsListener;

    public void setEventsListener(VideoContentListener listener) {
        this.eventsListener = listener;
    }

    public VideoContentListener getEventsListener() {
        return eventsListener;
    }
}
