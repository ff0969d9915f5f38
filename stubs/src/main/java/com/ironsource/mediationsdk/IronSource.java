/* Stand-in for the LevelPlay (ironSource) SDK: a plain ad service, see standin.ads.PlainAd. */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.unity3d.ironsourceads.IronSourceAds;

import java.util.HashSet;
import java.util.Set;

import standin.ads.NetworkAds;
import standin.ads.PlainAd;

/** Demand-only ads by instance id: a load answers with a plain ad once the SDK is up; show puts up its page. */
public final class IronSource {
    private static ISDemandOnlyInterstitialListener interstitialListener;
    private static ISDemandOnlyRewardedVideoListener rewardedListener;
    private static final Set<String> readyInterstitials = new HashSet<>();
    private static final Set<String> readyVideos = new HashSet<>();

    private IronSource() {
    }

    private static IronSourceError loadError(String instanceId) {
        if (!IronSourceAds.isInitialized()) {
            return new IronSourceError(IronSourceError.ERROR_CODE_INIT_FAILED, "SDK not initialized");
        }
        if (TextUtils.isEmpty(instanceId)) {
            return new IronSourceError(IronSourceError.ERROR_CODE_GENERIC, "no instance id");
        }
        return null;
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        rewardedListener = listener;
    }

    public static void loadISDemandOnlyInterstitial(Activity activity, String instanceId) {
        PlainAd.post(() -> {
            IronSourceError error = loadError(instanceId);
            if (error == null) {
                readyInterstitials.add(instanceId);
            }
            if (interstitialListener == null) {
                return;
            }
            if (error == null) {
                interstitialListener.onInterstitialAdReady(instanceId);
            } else {
                interstitialListener.onInterstitialAdLoadFailed(instanceId, error);
            }
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return readyInterstitials.contains(instanceId);
    }

    public static void showISDemandOnlyInterstitial(String instanceId) {
        ISDemandOnlyInterstitialListener listener = interstitialListener;
        if (!readyInterstitials.remove(instanceId)) {
            if (listener != null) {
                listener.onInterstitialAdShowFailed(instanceId,
                        new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "not ready"));
            }
            return;
        }
        boolean up = PlainAd.showFullScreen(PlainAd.currentActivity(), "ironSource ad", () -> {
            if (listener != null) {
                listener.onInterstitialAdClicked(instanceId);
            }
        }, () -> {
            if (listener != null) {
                listener.onInterstitialAdClosed(instanceId);
            }
        });
        if (listener != null) {
            if (up) {
                listener.onInterstitialAdOpened(instanceId);
            } else {
                listener.onInterstitialAdShowFailed(instanceId,
                        new IronSourceError(IronSourceError.ERROR_CODE_GENERIC, "no activity"));
            }
        }
    }

    public static void loadISDemandOnlyRewardedVideo(Activity activity, String instanceId) {
        PlainAd.post(() -> {
            IronSourceError error = loadError(instanceId);
            if (error == null) {
                readyVideos.add(instanceId);
            }
            if (rewardedListener == null) {
                return;
            }
            if (error == null) {
                rewardedListener.onRewardedVideoAdLoadSuccess(instanceId);
            } else {
                rewardedListener.onRewardedVideoAdLoadFailed(instanceId, error);
            }
        });
    }

    public static void showISDemandOnlyRewardedVideo(String instanceId) {
        ISDemandOnlyRewardedVideoListener listener = rewardedListener;
        if (!readyVideos.remove(instanceId)) {
            if (listener != null) {
                listener.onRewardedVideoAdShowFailed(instanceId,
                        new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "not ready"));
            }
            return;
        }
        boolean up = PlainAd.showFullScreen(PlainAd.currentActivity(), "ironSource ad", () -> {
            if (listener != null) {
                listener.onRewardedVideoAdClicked(instanceId);
            }
        }, () -> {
            if (listener != null) {
                listener.onRewardedVideoAdRewarded(instanceId);
                listener.onRewardedVideoAdClosed(instanceId);
            }
        });
        if (listener != null) {
            if (up) {
                listener.onRewardedVideoAdOpened(instanceId);
            } else {
                listener.onRewardedVideoAdShowFailed(instanceId,
                        new IronSourceError(IronSourceError.ERROR_CODE_GENERIC, "no activity"));
            }
        }
    }

    public static ISDemandOnlyBannerLayout createBannerForDemandOnly(Activity activity, ISBannerSize size) {
        return new ISDemandOnlyBannerLayout(activity);
    }

    /** Fills the layout with a plain banner; it reports the show once it is on screen. */
    public static void loadISDemandOnlyBanner(Activity activity, ISDemandOnlyBannerLayout layout, String instanceId) {
        PlainAd.post(() -> {
            ISDemandOnlyBannerListener listener = layout.getBannerDemandOnlyListener();
            IronSourceError error = loadError(instanceId);
            if (error != null) {
                if (listener != null) {
                    listener.onBannerAdLoadFailed(instanceId, error);
                }
                return;
            }
            View banner = NetworkAds.banner(layout.getContext(), "ironSource", () -> {
                if (layout.getBannerDemandOnlyListener() != null) {
                    layout.getBannerDemandOnlyListener().onBannerAdClicked(instanceId);
                }
            });
            banner.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                public void onViewAttachedToWindow(View v) {
                    if (layout.getBannerDemandOnlyListener() != null) {
                        layout.getBannerDemandOnlyListener().onBannerAdShown(instanceId);
                    }
                }

                public void onViewDetachedFromWindow(View v) {
                }
            });
            layout.removeAllViews();
            layout.addView(banner);
            if (listener != null) {
                listener.onBannerAdLoaded(instanceId);
            }
        });
    }

    public static void destroyISDemandOnlyBanner(String instanceId) {
    }
}
