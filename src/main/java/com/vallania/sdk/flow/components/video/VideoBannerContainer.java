/*
 * Builds the banner-format video ad view: it inflates the layout, fills the CTA card and the
 * choices icon from the init config, and wires each clickable view to a handler. Handlers forward
 * to the bound VideoContainerBinding and its VideoPlayPresenter, which run ad-click, tracking,
 * reporting and close logic. initContainer has to run before setPresenter, because setPresenter
 * attaches listeners only to views that are already found. A view that is still null at that point
 * gets no listener. The progress, title, description and mute callbacks from FullscreenVideoView
 * do nothing here.
 */
package com.vallania.sdk.flow.components.video;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallania.sdk.R;
import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.video.view.BaseVideoView;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.base.network.bean.Icon;
import com.vallania.sdk.base.network.bean.VideoEventType;
import com.vallania.sdk.flow.api.ApiCallConfig;
import com.vallania.sdk.flow.callback.IconLoadCallback;
import com.vallania.sdk.flow.components.BannerContainerInitConfig;
import com.vallania.sdk.flow.components.ContainerActions;
import com.vallania.sdk.flow.components.BaseBannerContainer;
import com.vallania.sdk.flow.components.IAdContainer;
import com.vallania.sdk.flow.components.helper.QuickClickHelper;
import com.vallania.sdk.flow.executor.EventExecutor;
import com.vallania.sdk.flow.model.ActionMessage;
import com.vallania.sdk.flow.AdEventDispatcher;
import com.vallania.sdk.track.TrackEventData;
import com.vallania.sdk.track.TrackManager;
import com.vallania.sdk.utils.AdUtils;

import java.util.HashMap;

import lombok.SneakyThrows;

public final class VideoBannerContainer extends BaseBannerContainer implements FullscreenVideoView {

    /**
     * Holder the player is placed into; it is returned by getContainer and bound through
     * QuickClickHelper, so player taps pass the quick-click check.
     */
    public FrameLayout adContainer;
    public ImageView choicesView;
    /**
     * The CTA card is shown only when the init config carries a CTA config, and it doubles as the
     * end card view.
     */
    public View cardView;
    /**
     * Found by the same banner_cta_button id whose text assembleCtaArea sets from ctaText.
     */
    public View ctaView;
    /**
     * Stays null until setPresenter; every click handler checks it, so taps before binding do
     * nothing.
     */
    public VideoContainerBinding presenter;

    @Override
    public final FrameLayout getContainer() {
        return adContainer;
    }

    @Override
    public final View getAdView() {
        return rootView;
    }

    @Override
    public final View getEndCardView() {
        return cardView;
    }

    @Override
    public final void setProgress(int progress) {
    }

    /** A banner video shows no count, no reward text and no sound control. */
    @Override
    public final void setTitle(String title) {
    }

    @Override
    public final void setDescription(String description) {
    }

    @Override
    public final void setMuted(boolean muted) {
    }

    @Override
    public final void applyOrientation(int orientation) {
        // Orientation handling is delegated to ContainerActions with this container.
        ContainerActions.setOrientation(this, orientation);
    }

    /** Inflates the banner video: the player's holder, the CTA card and the choices. */
    @SneakyThrows
    public final void initContainer(BannerContainerInitConfig initConfig) {
        // Must come first, since every lookup below reads rootView.
        initRootView(R.layout.zm_banner_video_layout);
        adContainer = rootView.findViewById(R.id.banner_video_container);
        ctaView = rootView.findViewById(R.id.banner_cta_button);
        // Also looks up choicesView and cardView, which setupClickListeners needs later.
        assembleCtaArea(rootView, initConfig);
    }

    @Override
    public final void setPresenter(VideoContainerBinding presenter) {
        this.presenter = presenter;
        // Each call reattaches every listener, replacing earlier ones on the same views.
        setupClickListeners();
    }

    // ==================== assembly ====================

    public final void assembleCtaArea(View mainView,BannerContainerInitConfig initConfig) {
        if (mainView == null) return;
        try {
            if (rightTopLogo != null) {
                // A null init config hides the logo.
                boolean showLogo = initConfig != null && initConfig.showLogo;
                rightTopLogo.setVisibility(showLogo ? View.VISIBLE : View.GONE);
            }
            choicesView = mainView.findViewById(R.id.banner_advertisers_choices);
            if (choicesView != null) {
                // Only the first icon is used; a missing or empty icon array hides the choices
                // view.
                if (initConfig != null && initConfig.choiceIcons != null && initConfig.choiceIcons.length > 0) {
                    try {
                        Icon primaryIcon = initConfig.choiceIcons[0];
                        if (primaryIcon != null) {
                            String url = primaryIcon.getStaticResource();
                            // An empty URL leaves the choices view at its layout's visibility,
                            // neither shown nor hidden here.
                            if (!TextUtils.isEmpty(url)) {
                                choicesView.setVisibility(View.VISIBLE);
                                loadIcon(url, choicesView);
                            }
                        }
                    } catch (Exception e) {
                        // An icon failure is logged here, so the CTA card setup below still runs.
                        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,"    >> [BannerVideoContainer] assembleAdvertisersChoices Failed: "+e);
                    }
                } else {
                    choicesView.setVisibility(View.GONE);
                }
            }
            cardView = mainView.findViewById(R.id.banner_card_view);
            if (initConfig != null && initConfig.ctaConfig != null) {
                BannerContainerInitConfig.CtaConfig ctaConfig = initConfig.ctaConfig;
                // Each text is set only when non-empty; otherwise the layout's own text stays.
                if (!TextUtils.isEmpty(ctaConfig.title)) {
                    TextView titleView = mainView.findViewById(R.id.banner_title);
                    if (titleView != null) titleView.setText(ctaConfig.title);
                }
                if (!TextUtils.isEmpty(ctaConfig.description)) {
                    TextView descView = mainView.findViewById(R.id.banner_description);
                    if (descView != null) descView.setText(ctaConfig.description);
                }
                if (!TextUtils.isEmpty(ctaConfig.ctaText)) {
                    Button ctaButton = mainView.findViewById(R.id.banner_cta_button);
                    if (ctaButton != null) ctaButton.setText(ctaConfig.ctaText);
                }
                // The card becomes visible whenever a CTA config exists, even if all three texts
                // are empty.
                if (cardView != null) cardView.setVisibility(View.VISIBLE);
            } else {
                if (cardView != null) cardView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    LogMessageBuilder.build("    >> [BannerVideoContainer] assembleCtaAreaInfo Failed: ", e));
        }
    }

    public final void loadIcon(String url, ImageView imageView) {
        try {
            if (TextUtils.isEmpty(url)) {
                imageView.setVisibility(View.GONE);
                return;
            }
            HashMap<String, Object> params = new HashMap<>();
            params.put("file_url", url);
            // The download goes through the container callback as an API action with a file_url
            // parameter, and IconLoadCallback puts the result into the given image view.
            ApiCallConfig config = new ApiCallConfig("@{Storage.downloadFile()}", true);
            config.extras = params;
            // With no callback set, nothing is requested and the view keeps its current state.
            if (callback != null) {
                callback.onAdAction(config, new IconLoadCallback(imageView.getContext(),imageView));
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [BannerVideoContainer] fillIcon Failed: ", e));
        }
    }

    // ==================== Click ====================

    public final void setupClickListeners() {
        // Without a root view, no listener at all is attached.
        if (rootView == null) return;
        try {
            if (rightTopLogo != null) {
                // The top-right logo click is tracked as dravivan_choice_click.
                rightTopLogo.setOnClickListener(this::onFrameClick);
            }
            if (choicesView != null) {
                choicesView.setOnClickListener(this::onChoicesClick);
            }
            if (rootView != null) {
                // The root listener gets taps on parts of the banner that no clickable child
                // covers.
                rootView.setOnClickListener(this::onTemplateClick);
            }
            if (adContainer != null) {
                // The player and the card use bindClickListener, so the viewClickType setting
                // picks between a QuickClickListener and a TouchClickDetector. The other views get
                // plain listeners with no interval check.
                QuickClickHelper.bindClickListener(adContainer, this::onPlayerClick);
            }
            if (closeButton != null) {
                // The close button and the close-reason view both only call presenter.closeBanner.
                // The full skip and close reporting lives in onCloseClick.
                closeButton.setOnClickListener(v -> {
                    if (presenter != null) {
                        presenter.closeBanner();
                    }
                });
            }
            if (closeReasonView != null) {
                closeReasonView.setOnClickListener(v -> {
                    if (presenter != null) {
                        presenter.closeBanner();
                    }
                });
            }
            if (closeReasonBackView != null) {
                // The back view only hides the closed and close-reason views, without closing the
                // ad.
                closeReasonBackView.setOnClickListener(this::hideExtraViews);
            }
            if (notInterestedText != null) {
                // The not-interested text runs the full close handling in onCloseClick.
                notInterestedText.setOnClickListener(this::onCloseClick);
            }
            if (cardView != null) {
                QuickClickHelper.bindClickListener(cardView, this::onCardClick);
            }
            if (ctaView != null) {
                ctaView.setOnClickListener(this::onBannerClick);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [BannerVideoContainer] setupClickListeners Failed: ", e));
        }
    }

    public final void hideExtraViews(View view) {
        if (presenter != null) {
            try {
                // Acts on presenter.view, which may be another container than this one; if it is
                // not a VideoBannerContainer, nothing changes and no error is raised.
                if (presenter.view instanceof VideoBannerContainer) {
                    if (((VideoBannerContainer)presenter.view).bannerClosedView != null) {
                        ((VideoBannerContainer)presenter.view).bannerClosedView.setVisibility(View.GONE);
                    }
                    if (((VideoBannerContainer)presenter.view).closeReasonView != null) {
                        ((VideoBannerContainer) presenter.view).closeReasonView.setVisibility(View.GONE);
                    }
                }
            } catch (Exception ignore) {
            }
        }
    }

    public final void onFrameClick(View v) {
        if (presenter != null) {
            presenter.presenter.trackingClick("dravivan_choice_click");
        }
    }

    public final void onChoicesClick(View v) {
        if (presenter != null) {
            VideoPlayPresenter videoPresenter = presenter.presenter;
            try {
                EventExecutor executor = videoPresenter.executor;
                if (executor != null) {
                    // Asks the presenter's executor to handle ad_choice_click with the presenter's
                    // config; without an executor the tap does nothing.
                    ActionMessage message = new ActionMessage();
                    message.action = "ad_choice_click";
                    message.params.put("config", videoPresenter.config);
                    executor.execute(message);
                }
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                        LogMessageBuilder.build("    >> [VideoPlayPresenter] handleAdvertisersChoicesClick Failed: ", e));
            }
        }
    }

    public final void onTemplateClick(View v) {
        if (presenter != null) {
            VideoPlayPresenter videoPresenter = presenter.presenter;
            // The ad click is handled before the template_click tracking.
            videoPresenter.onAdClick();
            videoPresenter.trackingClick("template_click");
        }
    }

    public final void onPlayerClick(View v) {
        if (presenter != null) {
            VideoPlayPresenter videoPresenter = presenter.presenter;
            // No touch position is read here, so 0 is sent for both x and y.
            float position = 0;
            videoPresenter.onAdClick();
            TrackManager.getInstance().track(new TrackEventData(videoPresenter.adContext, "click_player")
                    .addData("x", Float.valueOf(position))
                    .addData("y", Float.valueOf(position)));
            videoPresenter.trackingClick("template_click");
            // Unlike the template, card and CTA handlers, a player tap also reports the click
            // through AdUtils.
            AdUtils.reportClick(videoPresenter.adContext);
        }
    }

    public final void onCloseClick(View v) {
        if (presenter != null) {
            IAdContainer container = presenter.view;
            // The container is closed first, so the reporting below runs even if closing the view
            // has no effect.
            if (container != null) {
                container.closeBanner();
            }
            VideoPlayPresenter videoPresenter = presenter.presenter;
            try {
                BaseVideoView videoView = videoPresenter.videoView;
                // A skip is reported only while the player has not been released.
                if (videoView != null && !videoView.released) {
                    AdUtils.reportVideoSkip(videoPresenter.adContext);
                }
                AdResponse adResponse = videoPresenter.adResponse;
                if (adResponse != null && adResponse.isBannerVideoAdType()) {
                    AdUtils.reportBannerVideoClose(videoPresenter.adContext);
                }
                // Clears every pending callback and message on the presenter's main handler, so
                // scheduled work does not run after the close.
                videoPresenter.mainHandler.removeCallbacksAndMessages(null);
                if (videoPresenter.adContext != null) {
                    AdResponse currentResponse = videoPresenter.adResponse;
                    // For reward ads, reward_available records whether the reward was granted;
                    // when it was not, adSkip is dispatched.
                    if (currentResponse != null && currentResponse.isRewardAdType()) {
                        videoPresenter.adContext.putAttribute("reward_available", Boolean.valueOf(videoPresenter.rewardGranted));
                        if (!videoPresenter.rewardGranted) {
                            AdEventDispatcher dispatcher = videoPresenter.adContext.dispatcher;
                            if (dispatcher != null) {
                                dispatcher.dispatch("adSkip", null);
                            }
                        }
                    }
                }
                EventExecutor executor = videoPresenter.executor;
                if (executor != null) {
                    // The close video event is queued before the release_player message, so the
                    // player is released only after the close event is sent.
                    ActionMessage videoEvent = new ActionMessage();
                    videoEvent.action = "video_event";
                    videoEvent.params.put("config", videoPresenter.config);
                    videoEvent.params.put("video_event", VideoEventType.close);
                    executor.execute(videoEvent);
                    ActionMessage releaseMessage = new ActionMessage();
                    releaseMessage.action = "release_player";
                    releaseMessage.params.put("config", videoPresenter.config);
                    videoPresenter.executor.execute(releaseMessage);
                }
                // Runs last and is skipped if any earlier step throws, because the catch only
                // logs.
                videoPresenter.trackClose("button_click");
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                        LogMessageBuilder.build("    >> [VideoPlayPresenter] handleCloseClick Failed: ", e));
            }
        }
    }

    public final void onCardClick(View v) {
        // Card and CTA taps are handled exactly like a template tap.
        if (presenter != null) {
            VideoPlayPresenter videoPresenter = presenter.presenter;
            videoPresenter.onAdClick();
            videoPresenter.trackingClick("template_click");
        }
    }

    public final void onBannerClick(View v) {
        if (presenter != null) {
            VideoPlayPresenter videoPresenter = presenter.presenter;
            videoPresenter.onAdClick();
            videoPresenter.trackingClick("template_click");
        }
    }

}
