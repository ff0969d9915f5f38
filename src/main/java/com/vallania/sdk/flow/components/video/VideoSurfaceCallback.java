/*
 * A ProgressListener that holds the VideoPlayPresenter it was created with in a final field.
 */
package com.vallania.sdk.flow.components.video;

import com.vallania.sdk.base.common.video.view.ProgressListener;

public final class VideoSurfaceCallback implements ProgressListener {

    public final VideoPlayPresenter presenter;

    public VideoSurfaceCallback(VideoPlayPresenter presenter) {
        this.presenter = presenter;
    }
}
