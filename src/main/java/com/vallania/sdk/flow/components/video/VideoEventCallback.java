/*
 * A StateChangeListener that keeps the VideoPlayPresenter it was created with in a final public
 * field.
 */
package com.vallania.sdk.flow.components.video;

import com.vallania.sdk.base.common.video.view.StateChangeListener;

public final class VideoEventCallback implements StateChangeListener {

    public final VideoPlayPresenter presenter;

    public VideoEventCallback(VideoPlayPresenter presenter) {
        this.presenter = presenter;
    }
}
