/*
 * Handles a tap on a banner's close controls for a BannerPresenter session. onVisible records a
 * "banner_first_close" tracking event from the session's ad response and context, then asks the
 * container to show its close-reason view. A tracking failure is only logged and does not keep the
 * view from showing; a null container skips the view.
 */
package com.vallania.sdk.flow.components.banner;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.track.TrackEventData;
import com.vallania.sdk.track.TrackManager;

public final class BannerCloseHandler {
    public final BannerPresenter session;
    public final BannerContainer container;

    public BannerCloseHandler(BannerPresenter session, BannerContainer container) {
        this.session = session;
        this.container = container;
    }

    public final void onVisible() {
        var context = session.context;
        var adResponse = session.adResponse;

        // Track first close
        try {
            var trackEvent = new TrackEventData(adResponse, context, "banner_first_close");
            TrackManager.getInstance().track(trackEvent);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [BannerPresenter] trackBannerContainerCreateSuccess Failed: ", e));
        }

        if (container != null) {
            container.showCloseReasonView();
        }
    }


}
