/* Stand-in for Meta Audience Network (com.facebook.ads): a plain ad service, see standin.ads.PlainAd. */
package com.facebook.ads;

import android.content.Context;

import java.util.List;

import standin.ads.PlainAd;

public final class AudienceNetworkAds {
    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        boolean isSuccess();

        String getMessage();
    }

    /** How the app starts the SDK. */
    public static class InitSettingsBuilder {
        private final Context context;
        private InitListener listener;

        InitSettingsBuilder(Context context) {
            this.context = context;
        }

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public InitSettingsBuilder withPlacementIds(List<String> placementIds) {
            return this;
        }

        public void initialize() {
            PlainAd.track(context);
            PlainAd.post(() -> {
                initialized = true;
                if (listener != null) {
                    listener.onInitialized(new InitResult() {
                        public boolean isSuccess() {
                            return true;
                        }

                        public String getMessage() {
                            return "initialized";
                        }
                    });
                }
            });
        }
    }

    private static boolean initialized;

    private AudienceNetworkAds() {
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder(context);
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }
}
