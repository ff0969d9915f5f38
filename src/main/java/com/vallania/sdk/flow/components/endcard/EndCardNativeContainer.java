/*
 * Builds the end-card screen from a native XML layout. bindAdResponse clears the activity's
 * content layout and inflates a portrait or landscape layout by orientation. It then looks up the
 * views, hides the close button, sets up the disclaimer, wires the click listeners and fills in
 * text, icon and image from the response body. Taps are routed through the EndCardClickHandler
 * given by setEndCardListener. Each listener reads it at tap time, so it may be set after binding,
 * and taps do nothing while it is null. Icon and image downloads go through the inherited callback
 * as Storage.downloadFile actions. removeRootView dismisses any open disclaimer popup before the
 * base removal runs.
 */
package com.vallania.sdk.flow.components.endcard;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallania.sdk.R;
import com.vallania.sdk.ads.banner.LogMessageBuilder;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.pop.DisclaimerPopup;
import com.vallania.sdk.base.common.setting.SettingsHolder;
import com.vallania.sdk.base.common.view.AdView;
import com.vallania.sdk.base.common.view.DisclaimerView;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.base.network.bean.Disclaimer;
import com.vallania.sdk.flow.api.ApiCallConfig;
import com.vallania.sdk.flow.callback.IconLoadWithContainerCallback;
import com.vallania.sdk.flow.components.AdActivity;
import com.vallania.sdk.flow.components.BaseFullscreenContainer;
import com.vallania.sdk.flow.components.ContainerActions;
import com.vallania.sdk.flow.components.helper.QuickClickHelper;
import com.vallania.sdk.flow.context.AdContext;

import binder.ContainerBinder;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * EndCard 容器（原生布局）
 * 使用原生 XML 布局
 */
public final class EndCardNativeContainer extends BaseFullscreenContainer implements EndCardContainer {

    /**
     * These stay null until bindAdResponse runs, and also stay null when the layout has no view
     * with the ID, so every use checks for null.
     */
    public ImageView endCardImage;
    public ImageView bottomIconImage;
    public View ctaView;
    public View frameContainer;
    public ImageView adIconView;
    public TextView titleView;
    public TextView descriptionView;
    public Button ctaButton;

    public EndCardClickHandler clickHandler;

    /**
     * fillIcon and fillImage skip the download while this is null; this file only reads it.
     */
    public AdContext adContext;

    public EndCardNativeContainer(AdActivity activity) {
        super(activity);
    }

    /**
     * A null response throws before the content layout is cleared, so the views already shown are
     * kept. Errors while building the views are logged and rethrown, while errors while filling in
     * content are only logged.
     */
    @Override
    public final void bindAdResponse(AdResponse adResponse) {
        if (adResponse == null) {
            throw sneakyThrow(new Exception("adResponse is null"));
        }

        try {
            // 原生布局：使用 XML 布局
            ViewGroup adRoot = activity.contentLayout;
            // Clearing first makes the end card replace whatever the activity was showing instead
            // of stacking on top of it.
            adRoot.removeAllViews();

            // 初始化视图，默认使用竖屏布局（R.layout.activity_zm_end_card1）
            View finalView;
            int ort = adResponse.getOrt();
            // Only 2 picks the landscape layout; 1 and any other value, such as 0, give the
            // portrait one.
            switch (ort) {
                case 1: // 竖屏方向
                    finalView = activity.getLayoutInflater()
                            .inflate(R.layout.activity_zm_end_card1, null);
                    break;
                case 2: // 横屏方向
                    finalView = activity.getLayoutInflater()
                            .inflate(R.layout.activity_zm_end_card1_land_scape, null);
                    break;
                default:
                    finalView = activity.getLayoutInflater()
                            .inflate(R.layout.activity_zm_end_card1, null);
                    break;
            }

            // The disclaimer lookups further down search contentLayout, so they depend on this
            // view being added first.
            adRoot.addView(finalView);

            // 查找视图
            endCardImage = (ImageView) finalView.findViewById(R.id.endcard_container_img);
            bottomIconImage = (ImageView) finalView.findViewById(R.id.ed_bottom_icon_image);
            ctaView = finalView.findViewById(R.id.ctaView);
            frameContainer = finalView.findViewById(R.id.fra_container);
            adIconView = (ImageView) finalView.findViewById(R.id.ed_ad_icon);
            titleView = (TextView) finalView.findViewById(R.id.title);
            descriptionView = (TextView) finalView.findViewById(R.id.description);
            ctaButton = (Button) finalView.findViewById(R.id.cta_button);
            // closeButton is inherited from the base container; it is assigned here so that the
            // base's showCloseButton can later reveal it.
            closeButton = (ImageView) finalView.findViewById(R.id.ad_close);

            // EndCard 关闭按钮默认不显示，由 EndCardPresenter 倒计时到0后显示
            if (closeButton != null) {
                closeButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    LogMessageBuilder.build("    >> [EndCardNativeContainer] initViews Failed: ", e));
            // Rethrowing stops the bind here, so the disclaimer, listeners and content are not set
            // up on a half-built screen.
            throw e;
        }

        // Both steps look up or use views found above, so they must come after inflation.
        initDisclaimer(adResponse);
        setupClickListeners();

        try {
            // 填充素材信息
            JSONObject jsonBody = adResponse.getJsonBody();
            if (jsonBody != null) {
                // optString returns an empty string for a missing key, so the isEmpty checks leave
                // the layout's own text in place.
                String title = jsonBody.optString("title");
                if (titleView != null && !TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }

                String description = jsonBody.optString("description");
                if (descriptionView != null && !TextUtils.isEmpty(description)) {
                    descriptionView.setText(description);
                }

                String ctaText = jsonBody.optString("cta_text");

                String iconUrl = jsonBody.optString("icon_url");
                // fillIcon and fillImage each catch their own errors, so a failed icon request
                // does not stop the image request or the CTA text.
                fillIcon(iconUrl);

                String imageUrl = jsonBody.optString("image_url");
                fillImage(imageUrl);

                if (ctaButton != null && !TextUtils.isEmpty(ctaText)) {
                    ctaButton.setText(ctaText);
                }
            } else {
                // 隐藏底部广告图标视图（如果存在且没有广告数据时）
                if (bottomIconImage != null) {
                    // With no body, fillImage is never called, so endCardImage keeps whatever
                    // source the layout gives it.
                    bottomIconImage.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    LogMessageBuilder.build("    >> [EndCardNativeContainer] assembleEndCardInfo Failed: ", e));
        }
    }

    /**
     * 初始化 DisclaimerView
     */
    public final void initDisclaimer(AdResponse adResponse) {
        // Runs only when the endcard disclaimer setting equals 1, the ad is an interstitial video
        // or a reward ad, and a disclaimer is present; any failed check returns quietly.
        try {
            boolean disclaimerEnabled = SettingsHolder.instance.settings.disclaimerEndcardShow == 1;
            if (!disclaimerEnabled) {
                return;
            }

            // 检查是否需要显示 Disclaimer
            if (adResponse == null) {
                return;
            }

            if (!adResponse.isInterstitialVideoType() && !adResponse.isRewardAdType()) {
                return;
            }

            if (adResponse.getDisclaimer() == null) {
                return;
            }

            // 获取 disclaimerMenu 按钮
            View disclaimerMenu = activity.contentLayout.findViewById(R.id.disclaimerMenu);

            // The view and the menu are looked up on their own, so a layout that lacks the
            // disclaimer view can still show the menu button.
            DisclaimerView disclaimerView = (DisclaimerView) activity.contentLayout.findViewById(R.id.disclaimerLayout);
            if (disclaimerView != null) {
                // 根据 ort 方向设置文字颜色 : ort=2 白色，其余灰色
                int textColor = (adResponse.getOrt() == 2) ? 0xFFFFFFFF : Color.parseColor("#8C8C8C");
                disclaimerView.show(activity.contentLayout, adResponse.getDisclaimer().text,
                        adResponse.getDisclaimer().advertiserInfo, textColor);
            }

            // 设置 disclaimerMenu 的点击监听
            if (disclaimerMenu != null) {
                // 显示 disclaimerMenu 按钮
                disclaimerMenu.setVisibility(View.VISIBLE);
                // The lambda keeps this adResponse, so each popup is built from the same
                // disclaimer.
                disclaimerMenu.setOnClickListener(v -> toggleDisclaimer(adResponse, v));
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    LogMessageBuilder.build("    >> [EndCardNativeContainer] initDisclaimer Failed: ", e));
        }
    }

    /**
     * The last popup created is kept so that a second tap can dismiss it and removeRootView can
     * close it.
     */
    public DisclaimerPopup disclaimerPopup;

    public final void toggleDisclaimer(AdResponse adResponse, View anchorView) {
        Context context = anchorView.getContext();
        Disclaimer disclaimer = adResponse.getDisclaimer();
        // 如果 Popup 已经显示，则隐藏它
        try {
            // A tap on a showing popup dismisses it; otherwise a new popup replaces the old
            // reference. Errors are dropped without logging.
            if (disclaimerPopup != null && disclaimerPopup.isShowing()) {
                disclaimerPopup.dismiss();
            } else {
                // 创建并显示 Popup
                disclaimerPopup = new DisclaimerPopup(context, disclaimer);
                disclaimerPopup.showAbove(anchorView);
            }
        } catch (Exception e) {
        }
    }

    public final void setupClickListeners() {
        try {
            // 品牌标识点击
            if (adIconView != null) {
                // Brand taps use a plain listener, while CTA, image and frame taps go through
                // QuickClickHelper.
                adIconView.setOnClickListener(v -> {
                    if (clickHandler != null) {
                        clickHandler.onBrandClick();
                    }
                });
            }

            // 关闭按钮点击
            if (closeButton != null) {
                closeButton.setOnClickListener(this::onCloseClick);
            }

            // CTA 按钮点击
            if (ctaView != null) {
                // Only the CTA route adds the type-2 OM video click; image and frame taps skip it.
                QuickClickHelper.bindClickListener(ctaView, v -> {
                    if (clickHandler != null) {
                        clickHandler.onCtaClick();
                    }
                });
            }

            // EndCard 图片点击
            if (endCardImage != null) {
                QuickClickHelper.bindClickListener(endCardImage, this::onImageClick);
            }

            // 容器区域点击
            if (frameContainer != null) {
                QuickClickHelper.bindClickListener(frameContainer, this::onFrameClick);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    LogMessageBuilder.build("    >> [EndCardNativeContainer] setupClickListeners Failed: ", e));
        }
    }

    /**
     * Loads the icon through the callback's Storage.downloadFile call;
     * R.mipmap.vallania_end_card_app_icon_b is passed as the fallback image.
     */
    public final void fillIcon(String iconUrl) {
        // 加载图标
        try {
            // Unlike fillImage, an empty icon URL sets no fallback, so the bottom icon keeps the
            // layout's own source.
            if (bottomIconImage == null || TextUtils.isEmpty(iconUrl)) {
                return;
            }
            if (adContext == null || callback == null) {
                return;
            }

            HashMap<String, String> params = new HashMap<>();
            params.put("file_url", iconUrl);
            // The URL travels in extras under file_url. The callback then fills the target view,
            // or puts the fallback mipmap in it.
            ApiCallConfig apiCallConfig = new ApiCallConfig("@{Storage.downloadFile()}", true);
            apiCallConfig.extras = params;
            callback.onAdAction(apiCallConfig, new IconLoadWithContainerCallback(activity, bottomIconImage, null, R.mipmap.vallania_end_card_app_icon_b));
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    LogMessageBuilder.build("    >> [EndCardNativeContainer] fillIcon Failed: ", e));
        }
    }

    public final void fillImage(String imageUrl) {
        // 加载图片
        try {
            if (endCardImage == null) {
                return;
            }

            // 如果 imageUrl 为空，显示默认图片
            if (TextUtils.isEmpty(imageUrl)) {
                endCardImage.setImageResource(R.mipmap.endcard_img);
                return;
            }

            if (adContext == null || callback == null) {
                return;
            }

            HashMap<String, String> params = new HashMap<>();
            params.put("file_url", imageUrl);
            ApiCallConfig apiCallConfig = new ApiCallConfig("@{Storage.downloadFile()}", true);
            apiCallConfig.extras = params;
            callback.onAdAction(apiCallConfig, new IconLoadWithContainerCallback(activity, endCardImage, null, R.mipmap.endcard_img));
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    LogMessageBuilder.build("    >> [EndCardNativeContainer] fillImage Failed: ", e));
        }
    }

    public final void onCloseClick(View v) {
        if (clickHandler != null) {
            // Closing is left to the presenter; before a handler is set, the tap does nothing.
            clickHandler.presenter.handleClose();
        }
    }

    public final void onImageClick(View v) {
        if (clickHandler != null) {
            EndCardPresenter presenter = clickHandler.presenter;
            // Image taps repeat the CTA's tracking and event choice without going through the
            // click handler; for type 2 the event is endcard2_click.
            presenter.trackClickStart();
            presenter.handleClick(presenter.presenterType == 2 ? "endcard2_click" : "endcard_click", null);
        }
    }

    public final void onFrameClick(View v) {
        if (clickHandler != null) {
            EndCardPresenter presenter = clickHandler.presenter;
            // Same as an image tap: frame taps send the same event as the CTA.
            presenter.trackClickStart();
            presenter.handleClick(presenter.presenterType == 2 ? "endcard2_click" : "endcard_click", null);
        }
    }

    @Override
    public final void removeRootView() {
        // 关闭 DisclaimerPopup
        try {
            // The popup is closed even if it is not showing, and any error from that is ignored so
            // the root view is still removed.
            if (disclaimerPopup != null) {
                disclaimerPopup.dismiss();
            }
        } catch (Exception e) {
        }

        try {
            // A failure in the base removal is logged, not thrown, so teardown never throws to the
            // caller.
            super.removeRootView();
        } catch (Exception tr) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                    LogMessageBuilder.build("    >> [EndCardNativeContainer] destroy Failed: ", tr));
        }
    }

    /* ==================== inter-component api ==================== */

    @Override
    public final void setEndCardListener(EndCardClickHandler listener) {
        // Listeners wired in setupClickListeners read this field at tap time, so it can be set
        // before or after binding.
        this.clickHandler = listener;
    }

    @Override
    public void attachAdView(AdView adView, EndCardPresenter presenter) {
        ContainerBinder.bind(this, adView, presenter);
    }

    @Override
    public AdView getAdView() {
        return ContainerBinder.adViewOf(this);
    }

    @Override
    public void showCloseReasonView() {
        ContainerActions.showEndCard(this);
    }

    @Override
    public void closeBanner() {
        ContainerActions.hideEndCard(this);
    }

    // 抛出受检异常而无需在方法签名中声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the unchecked cast lets any
        // Throwable pass; the RuntimeException return type lets callers write throw
        // sneakyThrow(...) as a statement that ends the method.
        throw (T) thrown;
    }
}
