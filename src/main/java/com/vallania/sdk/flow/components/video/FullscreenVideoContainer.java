/*
 * Builds and drives the fullscreen video ad page inside an AdActivity. initContainer inflates the
 * layout into the activity's content area, caches its views and fills the CTA card. setPresenter
 * then stores the VideoContainerBinding and wires the clicks, so it must come after initContainer
 * or no listener is bound. The presenter pushes state back through the FullscreenVideoView
 * setters. Clicks on close, mute, the player area and the choice icon are routed into the
 * presenter, its event executor, tracking and the OM SDK. File and icon downloads are requested as
 * "@{Storage.downloadFile()}" API calls through the inherited container callback.
 */
package com.vallania.sdk.flow.components.video;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallania.sdk.R;
import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.view.DisclaimerView;
import com.vallania.sdk.base.common.video.view.BaseVideoView;
import com.vallania.sdk.base.network.bean.VideoEventType;
import com.vallania.sdk.flow.api.ApiCallConfig;
import com.vallania.sdk.flow.api.OMSDKApiProvider;
import com.vallania.sdk.flow.callback.IconLoadWithContainerCallback;
import com.vallania.sdk.flow.components.AdActivity;
import com.vallania.sdk.flow.components.BaseFullscreenContainer;
import com.vallania.sdk.flow.components.ContainerActions;
import com.vallania.sdk.flow.components.FullscreenContainerInitConfig;
import com.vallania.sdk.flow.components.helper.QuickClickHelper;
import com.vallania.sdk.flow.context.AdContext;
import com.vallania.sdk.flow.executor.EventExecutor;
import com.vallania.sdk.flow.model.ActionMessage;
import com.vallania.sdk.track.TrackEventData;
import com.vallania.sdk.track.TrackManager;
import com.vallania.sdk.utils.AdUtils;

import java.util.HashMap;

import org.json.JSONObject;

public final class FullscreenVideoContainer extends BaseFullscreenContainer implements FullscreenVideoView {
    /**
     * Set by setPresenter; every click handler does nothing while it is null.
     */
    public VideoContainerBinding presenterBinding;
    /**
     * Root of the inflated layout, returned by getAdView; null before initContainer runs.
     */
    public View adView;
    /**
     * Player area, returned by getContainer and bound to onPlayerClick.
     */
    public FrameLayout container;
    public View muteButton;
    public View closeButton3;
    public View disclaimerButton;
    public ImageView choiceButton;
    public DisclaimerView disclaimerView;
    public ImageView volumeIcon;
    public ProgressBar progressBar;
    /**
     * titleView and descriptionView hold the tv_count and tvRewardTime views, so setTitle and
     * setDescription write into those views, not into the CTA card's title and description.
     */
    public TextView titleView;
    public TextView descriptionView;

    public FullscreenVideoContainer(AdActivity activity) {
        super(activity);
    }

    /**
     * Builds the page from the config: its layout in the activity, its orientation, the count and
     * (for a rewarded ad) the reward text, the close button (hidden until the count ends), the
     * sound control, the progress, the disclaimer and the CTA card. Without a config it fails.
     */
    public final void initContainer(FullscreenContainerInitConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("FullscreenContainerInitConfig is null");
        }
        // The orientation is requested and the old content removed before inflating, so the page
        // replaces whatever the content layout held.
        activity.setRequestedOrientation(config.screenOrientation);
        activity.contentLayout.removeAllViews();
        // Inflated with attachToRoot false so layout params come from contentLayout; the view is
        // attached explicitly once its children are looked up.
        adView = activity.getLayoutInflater().inflate(config.activityLayoutId, activity.contentLayout, false);
        container = adView.findViewById(R.id.layout_video_container);
        closeButton = adView.findViewById(R.id.ad_close);
        muteButton = adView.findViewById(R.id.volume_fra);
        volumeIcon = adView.findViewById(R.id.ic_volume);
        progressBar = adView.findViewById(R.id.video_progress);
        titleView = adView.findViewById(R.id.tv_count);
        descriptionView = adView.findViewById(R.id.tvRewardTime);
        choiceButton = adView.findViewById(R.id.ed_ad_icon);
        disclaimerView = adView.findViewById(R.id.disclaimerLayout);
        disclaimerButton = adView.findViewById(R.id.disclaimerMenu);
        closeButton.setVisibility(View.GONE);
        // The reward text view is visible only for a rewarded ad.
        descriptionView.setVisibility(config.isReward ? View.VISIBLE : View.GONE);
        activity.contentLayout.addView(adView);
        // The CTA card is filled after the page is attached; a null ctaConfig leaves the card
        // untouched.
        assembleCtaArea(adView, config.ctaConfig);
    }

    @Override
    public final void showCloseReasonView() {
        // Reached from VideoContainerBinding.closeBanner; on this page the close-reason request
        // shows the end card through ContainerActions.
        ContainerActions.showEndCard(this);
    }

    @Override
    public final void closeBanner() {
        ContainerActions.hideEndCard(this);
    }

    // 组装CTA区域：标题、描述、按钮、图标，并预下载文件
    public final void assembleCtaArea(View adView, FullscreenContainerInitConfig.CtaConfig ctaConfig){
        // Both arguments are required; if either is null, nothing is rendered and the card keeps
        // its current visibility.
        if(adView == null || ctaConfig == null){
            return;
        }
        try{
            ImageView imageView = adView.findViewById(R.id.video_bottom_icon_image);
            View cardView = adView.findViewById(R.id.card_view);
            // ⚓ 标题 & 描述 → 渲染
            if (!TextUtils.isEmpty(ctaConfig.title)) {
                // Each text is set only when it is non-empty and its view exists in the inflated
                // layout, so an empty field keeps the layout's own text.
                TextView tvTitle = adView.findViewById(R.id.title);
                if (tvTitle != null) {
                    tvTitle.setText(ctaConfig.title);
                }
            }

            if (!TextUtils.isEmpty(ctaConfig.description)) {
                TextView tvDesc = adView.findViewById(R.id.description);
                if (tvDesc != null) {
                    tvDesc.setText(ctaConfig.description);
                }
            }

            // ⚓ CTA 按钮文本
            if (!TextUtils.isEmpty(ctaConfig.ctaText)) {
                Button btnCta = adView.findViewById(R.id.cta_button);
                if (btnCta != null) {
                    btnCta.setText(ctaConfig.ctaText);
                }
            }
            // The icon needs both a URL and the icon image view; cardView may be null and is
            // passed through as it is.
            if (!TextUtils.isEmpty(ctaConfig.iconUrl) && imageView != null) {
                loadIcon(ctaConfig.iconUrl, imageView, cardView);
            }
            // ✅ 文件预下载（显式 extras 传参）
            if(!TextUtils.isEmpty(ctaConfig.fileUrl)){
                HashMap<String, Object> extras = new HashMap<>();
                extras.put("file_url", ctaConfig.fileUrl);

                // The file is fetched with a null listener, so this method never sees the
                // download's result. Without a container callback the request is not sent.
                ApiCallConfig config = new ApiCallConfig("@{Storage.downloadFile()}", true);
                config.extras = extras;

                if (callback != null) {
                    callback.onAdAction(config, null);
                }
            }
            // The card is shown once filling finishes, even if every CTA field was empty. An
            // exception earlier skips this step and leaves the card as it was.
            if (cardView != null) {
                cardView.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [FullScreenVideoContainer] assembleCtaAreaInfo Failed: ", e));
        }

    }

    @Override
    public final void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public final void setDescription(String description) {
        if (descriptionView != null) {
            descriptionView.setText(description);
        }
    }

    @Override
    public final void setProgress(int progress) {
        if (progressBar != null) {
            // The value goes straight to the ProgressBar, so its scale is set by the bar's max in
            // the layout.
            progressBar.setProgress(progress);
        }
    }

    @Override
    public final void setMuted(boolean muted) {
        if (volumeIcon != null) {
            // Muted shows the volume-off icon and unmuted the volume-up icon; the icon is set as
            // the background, not as the image source.
            volumeIcon.setBackgroundResource(
                    muted ?
                            R.mipmap.vallania_ic_volume_off :
                            R.mipmap.vallania_ic_volume_up
            );
        }
    }

    @Override
    public final View getAdView() {
        return adView;
    }

    @Override
    public final View getEndCardView() {
        // Always null for this container.
        return null;
    }

    @Override
    public final void setPresenter(VideoContainerBinding presenter) {
        this.presenterBinding = presenter;
        // Listeners are bound here, not in initContainer, because each handler reaches the
        // presenter through presenterBinding.
        bindClickListeners();
    }

    @Override
    public final FrameLayout getContainer() {
        return container;
    }

    public final void bindClickListeners() {
        // Without the inflated layout none of the views exist yet, so nothing is bound.
        if (adView == null) return;

        try {
            if (closeButton != null) {
                closeButton.setOnClickListener(this::onCloseClick);
            }

            if (muteButton != null) {
                muteButton.setOnClickListener(this::onMuteClick);
            }

            if (container != null) {
                // The player area is bound through QuickClickHelper instead of a plain listener,
                // unlike the buttons.
                QuickClickHelper.bindClickListener(container, this::onPlayerClick);
            }

            if (choiceButton != null) {
                choiceButton.setOnClickListener(this::onChoiceClick);
            }

        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [FullScreenVideoContainer] setupClickListeners Failed: ", e));
        }

    }

    // 关闭按钮点击事件
    public final void onCloseClick(View view) {
        // The close runs in this order: report a skip if the player is still live, dismiss any
        // popup, clear pending main-handler work, and record whether the reward was earned. Then
        // send close and release to the executor, and finally close the ad.
        if (presenterBinding != null) {
            VideoPlayPresenter presenter = presenterBinding.presenter;
            BaseVideoView videoView = presenter.videoView;
            // A released player has nothing left to skip, so the skip is reported only while
            // playback is alive.
            if (videoView != null && !videoView.released) {
                AdUtils.onVideoSkipped(presenter.adContext);
            }
            presenter.dismissPopup();
            // Passing null removes every pending callback and message, so no queued work runs
            // after the close.
            presenter.mainHandler.removeCallbacksAndMessages(null);
            AdContext adContext = presenter.adContext;
            if (adContext != null) {
                // reward_available mirrors rewardGranted. When it is false, the close also counts
                // as a skip and dispatches adSkip.
                adContext.put("reward_available", Boolean.valueOf(presenter.rewardGranted));
                if (!presenter.rewardGranted) {
                    presenter.adContext.dispatcher.dispatch("adSkip", null);
                }
            }
            EventExecutor executor = presenter.executor;
            if (executor != null) {
                // The close video event is executed before release_player, so the executor
                // receives them in that order; both messages carry the presenter's JSON config.
                ActionMessage closeMessage = new ActionMessage();
                closeMessage.action = "video_event";
                JSONObject closeConfig = presenter.config;
                closeMessage.params.put("config", closeConfig);
                closeMessage.params.put("video_event", VideoEventType.close);
                executor.execute(closeMessage);
                EventExecutor releaseExecutor = presenter.executor;
                ActionMessage releaseMessage = new ActionMessage();
                releaseMessage.action = "release_player";
                JSONObject releaseConfig = presenter.config;
                releaseMessage.params.put("config", releaseConfig);
                releaseExecutor.execute(releaseMessage);
            }
            // closeAd runs even when there is no executor.
            presenter.closeAd("button_click");
        }
    }

    // 静音按钮点击事件：切换静音状态并通知播放器与OM SDK
    public final void onMuteClick(View view) {
        if (presenterBinding != null) {
            VideoPlayPresenter presenter = presenterBinding.presenter;
            try {
                // XOR with true flips the flag. For example, if muted was false it becomes true,
                // the icon switches to volume-off, and the message carries isMute true with the
                // mute event.
                presenter.muted ^= true;
                TrackManager.getInstance().track(new TrackEventData(presenter.adContext, "m_sound_click")
                        .addData("is_muted", Boolean.valueOf(presenter.muted)));
                presenter.container.setMuted(presenter.muted);
                EventExecutor executor = presenter.executor;
                if (executor != null) {
                    ActionMessage muteMessage = new ActionMessage();
                    muteMessage.action = "video_mute";
                    JSONObject config = presenter.config;
                    muteMessage.params.put("config", config);
                    Boolean isMute = presenter.muted;
                    muteMessage.params.put("isMute", isMute);
                    VideoEventType eventType = presenter.muted ? VideoEventType.mute : VideoEventType.unmute;
                    muteMessage.params.put("video_event", eventType);
                    executor.execute(muteMessage);
                }
            } catch (Exception e) {
                // Any failure in the toggle block forces the muted state, so the OM SDK call below
                // then reports muted.
                presenter.muted = true;
            }
            AdContext adContext = presenter.adContext;
            boolean muted = presenter.muted;
            if (adContext != null) {
                try {
                    // The OM SDK provider is looked up under "om_sdk" and told the final state; a
                    // missing provider or any error there is ignored.
                    OMSDKApiProvider provider = (OMSDKApiProvider) adContext.getApiProvider("om_sdk");
                    if (provider != null) {
                        provider.execute("setMuteState", Boolean.valueOf(muted), null, null, true, null);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    // 播放器容器点击事件
    public final void onPlayerClick(View view) {
        if (presenterBinding != null) {
            VideoPlayPresenter presenter = presenterBinding.presenter;
            // The tracked click position is always 0 for both x and y.
            float position = 0;
            // One tap triggers presenter.onAdClick, the click_player track event, a template_click
            // tracking call and AdUtils.onAdClicked, in that order.
            presenter.onAdClick();
            TrackManager.getInstance().track(new TrackEventData(presenter.adContext, "click_player")
                    .addData("x", Float.valueOf(position))
                    .addData("y", Float.valueOf(position)));
            presenter.trackingClick("template_click");
            AdUtils.onAdClicked(presenter.adContext);
        }
    }

    // Choice按钮点击事件
    public final void onChoiceClick(View view) {
        if (presenterBinding != null) {
            // Only tracking is triggered here; no ad click is reported for the choice icon.
            presenterBinding.presenter.trackingClick("dravivan_choice_click");
        }
    }

    /**
     * Requests the icon with the same download call as the CTA file, but with an
     * IconLoadWithContainerCallback that receives the activity, image view, card view and the
     * end-card app icon resource. Nothing is requested for an empty URL or when there is no
     * container callback.
     */
    public final void loadIcon(String endcardIcon, ImageView imageView, View cardView) {
        try {
            if (TextUtils.isEmpty(endcardIcon)) {
                return;
            }
            HashMap<String, Object> extras = new HashMap<>();
            extras.put("file_url", endcardIcon);

            ApiCallConfig config = new ApiCallConfig("@{Storage.downloadFile()}", true);
            config.extras = extras;

            if (callback != null) {
                callback.onAdAction(config, new IconLoadWithContainerCallback(activity, imageView, cardView, R.mipmap.vallania_end_card_app_icon_b));
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [FullScreenVideoContainer] fillIcon Failed: ", e));
        }
    }
}
