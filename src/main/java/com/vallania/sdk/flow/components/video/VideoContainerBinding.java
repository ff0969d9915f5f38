/*
 * Pairs a VideoPlayPresenter with its fullscreen view so the view's click handlers can reach the
 * presenter. A banner close is handled by tracking it and then asking the view for its
 * close-reason screen.
 */
package com.vallania.sdk.flow.components.video;

import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.track.TrackEventData;
import com.vallania.sdk.track.TrackManager;

/**
 * 连接视频Presenter与容器视图
 */
public final class VideoContainerBinding {
    public final VideoPlayPresenter presenter;
    public final FullscreenVideoView view;

    public VideoContainerBinding(VideoPlayPresenter presenter, FullscreenVideoView view){
        this.presenter = presenter;
        this.view = view;
    }

    public final void closeBanner() {
        VideoPlayPresenter presenter = this.presenter;
        AdContext adContext = presenter.adContext;
        AdResponse adResponse = presenter.adResponse;
        // Tracking is best effort: a failure is logged, and the close-reason view is still
        // requested. The event carries both the ad response and the context.
        try {
            TrackEventData trackData = new TrackEventData(adResponse, adContext, "banner_first_close");
            TrackManager.getInstance().track(trackData);
        }catch (Exception e){
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [BannerVideoComponent] trackBannerContainerCreateSuccess Failed: ", e));
        }
        if(view != null){
            view.showCloseReasonView();
        }
    }
}
