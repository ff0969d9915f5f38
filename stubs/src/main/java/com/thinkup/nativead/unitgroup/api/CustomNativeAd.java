/* Stand-in for the TopOn SDK under its newer (ThinkUp) package names: its custom network-adapter API. */
package com.thinkup.nativead.unitgroup.api;

import android.view.View;

import com.thinkup.core.api.BaseAd;
import com.thinkup.nativead.api.TUNativePrepareInfo;

import java.util.List;

/** A network's native ad: its assets, and the events it reports to the SDK. */
public abstract class CustomNativeAd extends BaseAd {
    /** What the SDK hears of a native ad's events. */
    public interface Events {
        void onImpression();

        void onClicked();
    }

    /** "1": a video ad; "2": an image ad. */
    protected String mAdSourceType;
    private Events events;
    private List<String> imageUrlList;

    public void setEvents(Events events) {
        this.events = events;
    }

    public String getTitle() {
        return null;
    }

    public String getDescriptionText() {
        return null;
    }

    public String getCallToActionText() {
        return null;
    }

    public String getIconImageUrl() {
        return null;
    }

    public String getMainImageUrl() {
        return null;
    }

    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    public String getAdFrom() {
        return null;
    }

    public View getAdMediaView(Object... objects) {
        return null;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public int getNativeAdInteractionType() {
        return 0;
    }

    public void prepare(View view, TUNativePrepareInfo prepareInfo) {
    }

    public void destroy() {
        events = null;
    }

    public final void notifyAdClicked() {
        if (events != null) {
            events.onClicked();
        }
    }

    public final void notifyAdImpression() {
        if (events != null) {
            events.onImpression();
        }
    }
}
