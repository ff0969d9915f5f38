/*
 * Wraps a mediated rewarded ad behind the PAGRewardedAd API. loadAd builds the request, reward
 * verifier, loader and revenue holder once a config step calls back, and show then takes one
 * waterfall item from the loader and displays it. The show flow installs a PAGMRewardAdCallback on
 * the chosen PAGMRewardAd, which relays shown, clicked, dismissed, reward and revenue events to
 * the optional listener and callback, reporting to helper classes along the way. The fields
 * adLoader, adRequest, revenueInfo and rewardVerifier stay null until loadAd's inner callback
 * runs, so show and the info getters depend on loadAd having finished. Three AtomicBoolean flags
 * tell the first show call, first shown event and first click apart from repeats.
 */
package com.bytedance.sdk.openadsdk.mediation.mbw.interstitial;

import android.app.Activity;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.model.PAGRevenueInfo;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAdCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardItem;
import com.bytedance.sdk.openadsdk.mediation.config.qlc_2;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.mbw;
import com.bytedance.sdk.openadsdk.mediation.mbw.pricing.pf;
import com.bytedance.sdk.openadsdk.mediation.vj.vj.cy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PangleRewardedAd extends PAGRewardedAd {

    /**
     * Created in loadAd from a fresh config and adRequest; show asks it for the waterfall item to
     * display, and isReady delegates to it.
     */
    com.bytedance.sdk.openadsdk.mediation.mbw.sg.qvw.sg_2 adLoader;
    /**
     * Built in loadAd from the caller's request, the slot id and the constant 7, then passed to
     * every report call and to the reward verifier's start.
     */
    mbw adRequest;
    /**
     * Bound to adLoader in loadAd; show attaches the chosen waterfall item, and onAdReturnRevenue
     * feeds it server extras before its show eCPM is forwarded.
     */
    pf revenueInfo;

    /**
     * When its sg() returns true, reward delivery goes through it instead of the network's own
     * reward event, and results come back through the listener registered in onAdShowed.
     */
    com.bytedance.sdk.openadsdk.mediation.mbw.sg.qlc.qlc rewardVerifier;

    /**
     * Set by the first show call only, before anything else in show runs; every later call fails
     * with 41008 without touching the loader.
     */
    private final AtomicBoolean showCalled = new AtomicBoolean(false);
    /**
     * Set by the first onAdShowed so impression reporting, verifier start and app notification
     * happen once; repeats are reported with the flag argument true instead.
     */
    final AtomicBoolean showReported = new AtomicBoolean(false);
    /**
     * Separates the first click from later ones for reporting; the app is notified on every click.
     */
    final AtomicBoolean clicked = new AtomicBoolean(false);

    /**
     * Receives shown, clicked, dismissed and reward events, but not show failures or revenue,
     * which only interactionCallback gets.
     */
    PAGRewardedAdInteractionListener interactionListener;
    PAGRewardedAdInteractionCallback interactionCallback;

    @Override
    public void loss(Double ecpm, String lossReason, String winBidder) {

    }

    @Override
    public void win(Double winPrice) {

    }

    @Override
    public Object getExtraInfo(String key) {
        // Returns null when the map is null or lacks the key.
        Map<String, Object> map = getMediaExtraInfo();
        if (map != null) {
            return map.get(key);
        }
        return null;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        // If revenueInfo is not yet set or sg() throws, the error goes to the logging helper and
        // an empty ArrayMap is returned rather than null.
        try {
            return revenueInfo.sg();
        } catch (Throwable throwable) {
            com.bytedance.sdk.openadsdk.mediation.mbw.xgc.sg_2.sg(throwable);
            return new ArrayMap<>();
        }
    }

    @Nullable
    @Override
    public PAGRevenueInfo getPAGRevenueInfo() {
        try {
            // Returns the field as it is, so null before loadAd has run; getWinEcpm handles that
            // null.
            return revenueInfo;
        } catch (Throwable throwable) {
            com.bytedance.sdk.openadsdk.mediation.mbw.xgc.sg_2.sg(throwable);
            return new pf("Rewarded");
        }
    }

    @Nullable
    @Override
    public PAGAdEcpmInfo getWinEcpm() {
        PAGRevenueInfo revenueInfo = getPAGRevenueInfo();
        if (revenueInfo != null) {
            return revenueInfo.getWinEcpm();
        }
        return null;
    }

    @Override
    public boolean isReady() {
        try {
            // A null loader before loadAd throws here, which is caught and reported as not ready.
            return adLoader.qlc();
        } catch (Throwable throwable) {
            com.bytedance.sdk.openadsdk.mediation.mbw.xgc.sg_2.sg(throwable);
            return false;
        }
    }

    @Override
    public void setAdInteractionCallback(PAGRewardedAdInteractionCallback callback) {
        this.interactionCallback = callback;
    }

    @Override
    public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public void show(@Nullable Activity activity) {
        // Delegates with no extra tracking map.
        show(activity, null);
    }

    @Override
    public void show(@Nullable Activity activity, Map<String, Object> serverExtraTrackMap) {
        try {
            // compareAndSet lets exactly one call through, even across threads; a second call
            // finds true, reports 41008 against adRequest and notifies only interactionCallback.
            if (!showCalled.compareAndSet(false, true)) {
                com.bytedance.sdk.openadsdk.mediation.mbw.xgc.sg_2.qvw(adRequest);
                com.bytedance.sdk.openadsdk.mediation.mbw.xgc.sg_2.sg((List) null, adRequest, new com.bytedance.sdk.openadsdk.mediation.qlc.sg_2(41008, "Please do not call ad display repeatedly"));
                if (interactionCallback != null) {
                    PAGErrorModel error = new PAGErrorModel(41008, "Please do not call ad display repeatedly");
                    interactionCallback.onAdShowFailed(error);
                }

                return;
            }

            adLoader.qlc(true);

            final com.bytedance.sdk.openadsdk.mediation.mbw.mdf.qvw waterfallAdItem = adLoader.sg(false);
            // No usable item: only interactionCallback hears 40052, with the message looked up
            // from that code, and no report call is made here.
            if (waterfallAdItem == null) {
                if (interactionCallback != null) {
                    interactionCallback.onAdShowFailed(new PAGErrorModel(40052, com.bytedance.sdk.openadsdk.mediation.qlc.sg_2.sg(40052)));
                }
                return;
            }

            PAGMBaseAd pagmBaseAd = waterfallAdItem.xgc();
            // instanceof also rejects a null ad, so a null or non-rewarded ad is reported and
            // surfaced as 41009.
            if (!(pagmBaseAd instanceof PAGMRewardAd)) {
                com.bytedance.sdk.openadsdk.mediation.mbw.xgc.sg_2.sg((List) null, adRequest, new com.bytedance.sdk.openadsdk.mediation.qlc.sg_2(41009, "advertising failed, wrong ad type"));

                if (interactionCallback != null) {
                    interactionCallback.onAdShowFailed(new PAGErrorModel(41009, "advertising failed, wrong ad type"));
                }

                return;
            }

            // The caller's tracking map is attached to the item before the reporting calls that
            // follow.
            waterfallAdItem.sg(serverExtraTrackMap);

            com.bytedance.sdk.openadsdk.mediation.mbw.vj.sg_2.sg().qvw(waterfallAdItem);
            com.bytedance.sdk.openadsdk.mediation.mbw.xgc.sg_2.sg(waterfallAdItem, adRequest, false);

            // This cast is guarded by the instanceof check above.
            PAGMRewardAd rewardAd = (PAGMRewardAd) pagmBaseAd;
            PAGMRewardAdCallback adCallback = new PAGMRewardAdCallback() {
                @Override
                public void onAdShowed() {
                    // The item is flagged on every shown event, while the reporting below depends
                    // on showReported.
                    waterfallAdItem.qvw(true);
                    if (showReported.compareAndSet(false, true)) {
                        com.bytedance.sdk.openadsdk.mediation.mbw.xgc.sg_2.qlc(waterfallAdItem, adRequest, false);
                        cy.sg().qlc(adRequest.ihh());
                        cy.sg().xgc(adRequest.ihh());

                        // The result listener is registered before the verifier is started with
                        // adRequest and the item, so any result the start produces has somewhere
                        // to go.
                        if (rewardVerifier.sg()) {
                            rewardVerifier.sg(new com.bytedance.sdk.openadsdk.mediation.mbw.sg.qlc.qlc.qlc_2() {
                                @Override
                                public void sg(com.bytedance.sdk.openadsdk.mediation.qlc.qlc.sg_2 info) {
                                    // Both steps run inside one Runnable handed to the runner, so
                                    // the app is notified before the reward outcome is reported.
                                    com.bytedance.sdk.openadsdk.mediation.mbw.ek.qlc.qlc(new Runnable() {
                                        @Override
                                        public void run() {
                                            onRewardResult(info);
                                            reportRewardError(info, waterfallAdItem);
                                        }
                                    });
                                }
                            });
                            rewardVerifier.sg(adRequest, waterfallAdItem);
                        }

                        com.bytedance.sdk.openadsdk.mediation.mbw.vj.sg_2.sg().qlc(waterfallAdItem);
                        com.bytedance.sdk.openadsdk.mediation.vj.qlc.qvw.sg(waterfallAdItem, false);
                        if (interactionListener != null) {
                            interactionListener.onAdShowed();
                        }
                        if (interactionCallback != null) {
                            interactionCallback.onAdShowed();
                        }
                    } else {
                        // A repeat shown event is reported with true and does not notify the app
                        // again.
                        com.bytedance.sdk.openadsdk.mediation.mbw.xgc.sg_2.qlc(waterfallAdItem, adRequest, true);
                        com.bytedance.sdk.openadsdk.mediation.vj.qlc.qvw.sg(waterfallAdItem, true);
                    }
                }

                @Override
                public void onAdShowFailed(@NonNull PAGMErrorModel error) {
                    // Network show failures reach only interactionCallback, converted from
                    // PAGMErrorModel to PAGErrorModel.
                    if (interactionCallback != null) {
                        interactionCallback.onAdShowFailed(new PAGErrorModel(error.getErrorCode(), error.getErrorMessage()));
                    }
                }

                @Override
                public void onAdClicked() {
                    // The first click is reported with false and later ones with true.
                    if (clicked.compareAndSet(false, true)) {
                        com.bytedance.sdk.openadsdk.mediation.mbw.xgc.sg_2.qvw(waterfallAdItem, adRequest, false);
                    } else {
                        com.bytedance.sdk.openadsdk.mediation.mbw.xgc.sg_2.qvw(waterfallAdItem, adRequest, true);
                    }

                    if (interactionListener != null) {
                        interactionListener.onAdClicked();
                    }

                    if (interactionCallback != null) {
                        interactionCallback.onAdClicked();
                    }
                }

                @Override
                public void onAdDismissed() {
                    com.bytedance.sdk.openadsdk.mediation.vj.qlc.qvw.sg(waterfallAdItem);

                    if (interactionListener != null) {
                        interactionListener.onAdDismissed();
                    }

                    if (interactionCallback != null) {
                        interactionCallback.onAdDismissed();
                    }

                    // Runs on every dismiss, whether or not verification was active for this show.
                    rewardVerifier.qvw();

                    com.bytedance.sdk.openadsdk.mediation.mbw.vj.qlc.sg().qlc(waterfallAdItem);
                }

                @Override
                public void onUserEarnedReward(@NonNull PAGMRewardItem item) {
                    // With verification active, the network's reward is not passed on:
                    // rewardVerifier.qlc() is called and the app hears the outcome later through
                    // onRewardResult. Otherwise the network's amount and name go to both
                    // receivers, and a report is sent with null info, meaning reason 0, code 0 and
                    // an empty message.
                    if (rewardVerifier.sg()) {
                        rewardVerifier.qlc();
                    } else {
                        if (interactionListener != null) {
                            interactionListener.onUserEarnedReward(new PAGRewardItem(item.getRewardAmount(), item.getRewardName()));
                        }
                        if (interactionCallback != null) {
                            interactionCallback.onUserEarnedReward(new PAGRewardItem(item.getRewardAmount(), item.getRewardName()));
                        }

                        reportRewardError(null, waterfallAdItem);
                    }
                }

                @Override
                public void onUserEarnedRewardFail(@NonNull PAGMErrorModel error) {
                    // Both receivers get the network's code and message unchanged.
                    if (interactionListener != null) {
                        interactionListener.onUserEarnedRewardFail(error.getErrorCode(), error.getErrorMessage());
                    }
                    if (interactionCallback != null) {
                        interactionCallback.onUserEarnedRewardFail(new PAGErrorModel(error.getErrorCode(), error.getErrorMessage()));
                    }
                }

                @Override
                public void onAdReturnRevenue(HashMap<String, String> serverExtras) {
                    // revenueInfo is updated before getShowEcpm is read, so the callback sees the
                    // new extras.
                    revenueInfo.sg(serverExtras);
                    if (interactionCallback != null) {
                        interactionCallback.onAdReturnRevenue(revenueInfo.getShowEcpm());
                    }
                }
            };

            // The callback is assigned before showAd, so events fired during showAd are delivered.
            rewardAd.pagmRewardAdCallback = adCallback;
            // Binds the chosen item to revenueInfo so later revenue queries refer to this item.
            revenueInfo.sg(waterfallAdItem);

            cy.sg().qlc(adRequest.ihh());
            // A throw from showAd is reported as 41011 and given to interactionCallback; execution
            // then continues to the final step below.
            try {
                rewardAd.showAd(activity, serverExtraTrackMap);
            } catch (Throwable throwable) {
                com.bytedance.sdk.openadsdk.mediation.mbw.xgc.sg_2.sg(waterfallAdItem, adRequest, new com.bytedance.sdk.openadsdk.mediation.qlc.sg_2(41011, com.bytedance.sdk.openadsdk.mediation.qlc.sg_2.sg(41011)));
                if (interactionCallback != null) {
                    interactionCallback.onAdShowFailed(new PAGErrorModel(41011, com.bytedance.sdk.openadsdk.mediation.qlc.sg_2.sg(41011)));
                }
            }

            com.bytedance.sdk.openadsdk.mediation.mbw.vj.qlc.sg().sg(waterfallAdItem);
        } catch (Throwable throwable) {
            com.bytedance.sdk.openadsdk.mediation.mbw.xgc.sg_2.sg(throwable);
        }
    }

    public void loadAd(PAGRewardedRequest request, String slotId, final PAGRewardedAdLoadListener listener) {
        // All setup runs inside the callback passed to qlc_2.sg(), so the fields stay null until
        // it fires; load results are posted to the listener through the ek.qlc runner.
        qlc_2.sg().sg(new com.bytedance.sdk.openadsdk.mediation.qlc.qvw.sg_2() {
            @Override
            public void sg() {
                // requests from the current region are not served
                if (com.bytedance.sdk.openadsdk.mediation.mbw.ihh.ihh.sg().qvw().pf()) {
                    // Nothing is created on this path, so the fields stay unset and the listener
                    // gets 41007 through the runner.
                    com.bytedance.sdk.openadsdk.mediation.mbw.ek.qlc.qlc(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onError(41007, "Pangle Mediation can't serve ad requests from current region");
                            }

                        }
                    });
                    return;
                }

                // Each run replaces adRequest, rewardVerifier, adLoader and revenueInfo, so a
                // second loadAd discards the first load's state.
                adRequest = new mbw(request, slotId, 7);
                rewardVerifier = new com.bytedance.sdk.openadsdk.mediation.mbw.sg.qlc.qlc(adRequest.kn());
                com.bytedance.sdk.openadsdk.mediation.mbw.sg.sg.pf config = new com.bytedance.sdk.openadsdk.mediation.mbw.sg.sg.pf();
                adLoader = com.bytedance.sdk.openadsdk.mediation.mbw.sg.qvw.sg_2.sg(config, adRequest);
                revenueInfo = new pf(adLoader, "Rewarded");
                // Success posts onAdLoaded with this wrapper; failure passes the error's sg code
                // and qlc message. A null listener skips posting entirely.
                adLoader.sg(new com.bytedance.sdk.openadsdk.mediation.mbw.sg.qvw.sg_2.sg_3() {
                    @Override
                    public void sg() {
                        if (listener != null) {
                            com.bytedance.sdk.openadsdk.mediation.mbw.ek.qlc.qlc(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onAdLoaded(PangleRewardedAd.this);
                                }
                            });
                        }
                    }

                    @Override
                    public void sg(@NonNull com.bytedance.sdk.openadsdk.mediation.qlc.sg_2 error) {
                        if (listener != null) {
                            com.bytedance.sdk.openadsdk.mediation.mbw.ek.qlc.qlc(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(error.sg, error.qlc);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Called from the verifier result path. On success the amount from info.qlc() is narrowed with
     * an (int) cast before it goes to both receivers.
     */
    final void onRewardResult(com.bytedance.sdk.openadsdk.mediation.qlc.qlc.sg_2 info) {
        if (info.sg()) {
            if (interactionListener != null) {
                interactionListener.onUserEarnedReward(new PAGRewardItem((int) info.qlc(), info.qvw()));
            }
            if (interactionCallback != null) {
                interactionCallback.onUserEarnedReward(new PAGRewardItem((int) info.qlc(), info.qvw()));
            }
        } else {
            // The defaults 0 and "" hold when info.vj() is null or parsing fails. For example, an
            // errorCode of "abc" throws NumberFormatException and leaves both at defaults, and a
            // missing errorCode becomes "null", which also fails. A valid code with a missing
            // errorMsg gives the text "null".
            int errorCode = 0;
            String errorMsg = "";
            Map<String, Object> extra = info.vj();
            if (extra != null) {
                try {
                    errorCode = Integer.parseInt(String.valueOf(extra.get("errorCode")));
                    errorMsg = String.valueOf(extra.get("errorMsg"));
                } catch (Exception ignored) {
                }
            }

            if (interactionListener != null) {
                interactionListener.onUserEarnedRewardFail(errorCode, errorMsg);
            }
            if (interactionCallback != null) {
                interactionCallback.onUserEarnedRewardFail(new PAGErrorModel(errorCode, errorMsg));
            }
        }
    }

    /**
     * Reports the reward outcome against the item and adRequest. Null info, from the
     * network-reward path, sends reason 0, code 0 and an empty message.
     */
    final void reportRewardError(com.bytedance.sdk.openadsdk.mediation.qlc.qlc.sg_2 info, com.bytedance.sdk.openadsdk.mediation.mbw.mdf.qvw waterfallAdItem) {
        int reason = 0;
        int errorCode = 0;
        String errorMsg = "";
        if (info != null) {
            Map<String, Object> extra = info.vj();
            if (extra != null) {
                // The extras are read by direct cast, not parsed, expecting Integer values for
                // reason and errorCode and a String for errorMsg. errorMsg becomes null when its
                // key is absent, unlike onRewardResult's default.
                Integer reasonValue = (Integer) extra.get("reason");
                reason = reasonValue != null ? reasonValue : 0;
                Integer errorCodeValue = (Integer) extra.get("errorCode");
                if (errorCodeValue != null) {
                    errorCode = errorCodeValue;
                }
                errorMsg = (String) extra.get("errorMsg");
            }
        }

        com.bytedance.sdk.openadsdk.mediation.mbw.xgc.sg_2.sg(waterfallAdItem, adRequest, reason, new com.bytedance.sdk.openadsdk.mediation.qlc.sg_2(errorCode, errorMsg));
    }
}
