/*
 * Declares the view operations a fullscreen video presenter drives: progress, mute icon, title and
 * description text, the ad and player views, and presenter binding.
 */
package com.vallania.sdk.flow.components.video;

import android.view.View;
import android.widget.FrameLayout;

import com.vallania.sdk.flow.components.IAdContainer;

/**
 * 全屏视频容器视图接口
 */
public interface FullscreenVideoView extends IAdContainer {

    void setProgress(int progress);

    void setMuted(boolean muted);

    View getAdView();

    FrameLayout getContainer();

    View getEndCardView();

    void setPresenter(VideoContainerBinding presenter);

    void setDescription(String description);

    void setTitle(String title);
}
