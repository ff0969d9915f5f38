/*
 * Builds a native full-screen end card inside the ad activity's content layout from an AdResponse.
 * bindAdResponse rejects null and runs initViews. initViews inflates a portrait or landscape
 * layout, caches its child views, sets up the optional disclaimer and the click handlers, then
 * fills the title, description, call-to-action text and icon from the response's JSON body. Clicks
 * go to the EndCardClickHandler set through setEndCardListener, either to its own callbacks or to
 * its presenter for close and click handling. Icon loading is sent through the inherited callback
 * as an API call, and removeRootView dismisses any open disclaimer popup before the base teardown.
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

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONObject;

public final class EndCardNativeContainer2 extends BaseFullscreenContainer implements EndCardContainer {

    // ========== EndCard specific properties ==========
    public ImageView bottomIcon;
    public ImageView adIcon;
    public TextView titleView;
    public TextView descriptionView;
    public Button ctaButton;
    public View ctaView;
    public View adContainer;
    /**
     * Null until setEndCardListener is called; every click path checks it, so clicks before then
     * do nothing.
     */
    public EndCardClickHandler endCardListener;
    /**
     * Holds the last popup built by showDisclaimerPopup, so a later tap or removeRootView can
     * dismiss it.
     */
    public DisclaimerPopup disclaimerPopup;
    /**
     * Must be non-null for fillIcon to request an icon; no code in this class assigns it.
     */
    public AdContext adContext;

    public EndCardNativeContainer2(AdActivity context) {
        super(context);
    }

    private void initViews(AdResponse adResponse) {
        try {
            ViewGroup contentLayout = activity.contentLayout;
            // Clearing first keeps a second bind from stacking another inflated layout on top of
            // the previous one.
            contentLayout.removeAllViews();

            View inflatedView;
            int ort = adResponse.getOrt();
            // Orientation code 2 selects the landscape layout; 1 and any other value fall back to
            // portrait.
            switch (ort) {
                case 2: // Landscape
                    // With a null parent the inflated root's layout_ attributes are not applied;
                    // addView then gives it the container's default layout params.
                    inflatedView = activity.getLayoutInflater().inflate(R.layout.activity_zm_end_card2_land_scape, null);
                    break;
                case 1: // Portrait
                default:
                    inflatedView = activity.getLayoutInflater().inflate(R.layout.activity_zm_end_card2, null);
                    break;
            }

            contentLayout.addView(inflatedView);

            // Find views
            bottomIcon = inflatedView.findViewById(R.id.ed_bottom_icon_image);
            ctaView = inflatedView.findViewById(R.id.ctaView);
            adContainer = inflatedView.findViewById(R.id.fra_container);
            adIcon = inflatedView.findViewById(R.id.ed_ad_icon);
            titleView = inflatedView.findViewById(R.id.title);
            descriptionView = inflatedView.findViewById(R.id.description);
            ctaButton = inflatedView.findViewById(R.id.cta_button);
            // closeButton is an inherited field and is overwritten with this layout's close view,
            // which may be absent.
            closeButton = inflatedView.findViewById(R.id.ad_close);

            if (closeButton != null) {
                closeButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [EndCardNativeContainer2] initViews Failed: ", e));
            // View setup failures are rethrown so bindAdResponse fails, while failures filling in
            // text below are only logged.
            throw e;
        }
        // The disclaimer and click setup run after the views are cached, since both use those
        // fields or the freshly added layout.
        initDisclaimer(adResponse);
        setupClickListeners();
        try {
            // ========== Assemble EndCard information ==========
            JSONObject creativeBody = adResponse.getJsonBody();
            String ctaText = "View More"; // Default text
            if (creativeBody != null) {
                // A missing key yields empty text, so the TextUtils.isEmpty checks keep whatever
                // text the layout already has.
                String title = creativeBody.optString("title");
                if (titleView != null && !TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }

                String description = creativeBody.optString("description");
                if (descriptionView != null && !TextUtils.isEmpty(description)) {
                    descriptionView.setText(description);
                }

                // When the key is absent the default text is kept.
                ctaText = creativeBody.optString("cta_text", ctaText);

                String iconUrl = creativeBody.optString("icon_url");
                // The URL may be empty here; fillIcon returns early in that case and the layout's
                // icon stays.
                fillIcon(iconUrl);
            }
            // A cta_text key that is present but empty gives an empty string, which is skipped, so
            // the button keeps its layout text rather than the default.
            if (ctaButton != null && !TextUtils.isEmpty(ctaText)) {
                ctaButton.setText(ctaText);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [EndCardNativeContainer2] assembleEndCardInfo Failed: ", e));
        }
    }

    @Override
    @SneakyThrows
    public final void bindAdResponse(AdResponse adResponse) {
        // @SneakyThrows lets this checked Exception escape without a throws clause on the
        // overriding method.
        if (adResponse == null)
            throw new Exception("adResponse is null");

        initViews(adResponse);
    }


    /**
     * Initializes the disclaimer view.
     * Displays disclaimer information if applicable and available.
     */
    public final void initDisclaimer(AdResponse adResponseParam) {
        try {
            // A settings value of 1 enables the end-card disclaimer; any other value skips it
            // entirely.
            boolean isDisclaimerEnabled = SettingsHolder.instance.settings.disclaimerEndcardShow == 1;

            if (!isDisclaimerEnabled) return;

            // Check if the ad type supports disclaimer display (interstitial video or reward)
            if (adResponseParam != null) {
                // Only interstitial video or reward responses that carry a disclaimer continue.
                boolean isDisclaimerSupported = (adResponseParam.isInterstitialVideoType() || adResponseParam.isRewardAdType())
                        && adResponseParam.getDisclaimer() != null;
                if (!isDisclaimerSupported) return;

                // Lookup the menu and layout for disclaimer
                View menu = activity.contentLayout.findViewById(R.id.disclaimerMenu);
                DisclaimerView disclaimerLayout = activity.contentLayout.findViewById(R.id.disclaimerLayout);

                // Show and configure disclaimer view if found
                if (disclaimerLayout != null) {
                    // The text is white on the landscape layout and grey on any other orientation.
                    int textColor = adResponseParam.getOrt() == 2 ? Color.WHITE : Color.parseColor("#8C8C8C");
                    disclaimerLayout.show(activity.contentLayout, adResponseParam.getDisclaimer().text, adResponseParam.getDisclaimer().advertiserInfo, textColor);

                }

                // Setup click listener for the menu to toggle the popup
                if (menu != null) {
                    // The menu is made visible only when every disclaimer condition above passed.
                    menu.setVisibility(View.VISIBLE);
                    menu.setOnClickListener(v -> {
                        showDisclaimerPopup(adResponseParam, v);
                    });
                }
            }


        } catch (Exception e) {
            // Log the exception for debugging purposes
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [EndCardNativeContainer2] initDisclaimer Failed: ", e));
        }
    }

    public final void setupClickListeners() {
        try {
            // Taps on the ad icon report a brand click rather than a CTA click.
            if (adIcon != null) adIcon.setOnClickListener(v -> {
                if (endCardListener != null) {
                    endCardListener.onBrandClick();
                }
            }
            );

            if (closeButton != null) closeButton.setOnClickListener(this::onCloseClick);
            if (ctaView != null) {
                // The CTA view reports through the handler's own onCtaClick, while the ad
                // container goes through this class's onCtaClick, which tracks a click start and
                // asks the presenter to handle the click.
                QuickClickHelper.bindClickListener(ctaView, view -> {
                            if (endCardListener != null) {
                                endCardListener.onCtaClick();
                            }
                        }
                );
            }
            if (adContainer != null)
                QuickClickHelper.bindClickListener(adContainer, this::onCtaClick);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [EndCardNativeContainer2] setupClickListeners Failed: ", e));
        }
    }

    public final void fillIcon(String iconUrl) {
        try {
            if (bottomIcon == null) {
                return;
            }
            if (TextUtils.isEmpty(iconUrl)) {
                return;
            }
            // Without adContext or the inherited callback no download can be issued, so the
            // layout's icon is left in place.
            if (adContext == null || callback == null) {
                return;
            }
            // Prepare API call
            HashMap<String, Object> loadArg = new HashMap<>();
            loadArg.put("file_url", iconUrl);

            // Set callback for UI update
            ApiCallConfig apiCallConfig = new ApiCallConfig("@{Storage.downloadFile()}", true);
            apiCallConfig.extras = loadArg;
            callback.onAdAction(apiCallConfig, new IconLoadWithContainerCallback(activity, bottomIcon, null, R.mipmap.vallania_end_card_app_icon));
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [EndCardNativeContainer2] fillIcon Failed: ", e));
        }
    }


    public final void onCloseClick(View view) {
        if (endCardListener != null) {
            endCardListener.presenter.handleClose();
        }
    }

    public final void onCtaClick(View view) {
        if (endCardListener != null) {
            EndCardPresenter presenter = endCardListener.presenter;
            presenter.trackClickStart();
            // An endCardType of 2 tags the click as endcard2_click; any other type tags it as
            // endcard_click.
            presenter.handleClick(presenter.endCardType == 2 ? "endcard2_click" : "endcard_click", null);
        }
    }

    @Override
    public final void removeRootView() {
        try {
            // Dismiss disclaimer popup if shown
            if (disclaimerPopup != null) {
                // Failures dismissing the popup are swallowed so the base teardown below still
                // runs.
                disclaimerPopup.dismiss();
            }
        } catch (Exception ignored) {
        }
        try {
            super.removeRootView();
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogMessageBuilder.build("    >> [EndCardNativeContainer2] destroy Failed: ", e));
        }
    }

    public final void showDisclaimerPopup(AdResponse adResponseParam, View v) {
        Context context = v.getContext();
        Disclaimer disclaimer = adResponseParam.getDisclaimer();
        try {
            // Tapping the menu while a popup is showing dismisses it; otherwise a fresh popup is
            // built from the response's disclaimer and shown above the tapped view.
            if (disclaimerPopup != null && disclaimerPopup.isShowing()) {
                disclaimerPopup.dismiss();
            } else {
                disclaimerPopup = new DisclaimerPopup(context, disclaimer);
                disclaimerPopup.showAbove(v);
            }
        } catch (Exception ignored) {
        }

    }

    @Override
    public final void setEndCardListener(EndCardClickHandler listener) {
        this.endCardListener = listener;
    }

    /** This end card is native: it holds no web ad view. */
    @Override
    public final void attachAdView(AdView adView, EndCardPresenter presenter) {
    }

    @Override
    public final AdView getAdView() {
        return null;
    }

    @Override
    public final void showCloseReasonView() {
        // showCloseReasonView and closeBanner map to showing and hiding this end card through
        // ContainerActions.
        ContainerActions.showEndCard(this);
    }

    @Override
    public final void closeBanner() {
        ContainerActions.hideEndCard(this);
    }

}
