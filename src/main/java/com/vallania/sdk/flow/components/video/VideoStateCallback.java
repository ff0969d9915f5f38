/*
 * A FirstFrameListener that holds the VideoPlayPresenter it was created with in a final field.
 */
package com.vallania.sdk.flow.components.video;

import com.vallania.sdk.base.common.video.view.FirstFrameListener;

public final class VideoStateCallback implements FirstFrameListener {

    public final VideoPlayPresenter presenter;

    public VideoStateCallback(VideoPlayPresenter presenter) {
        this.presenter = presenter;
    }
}
