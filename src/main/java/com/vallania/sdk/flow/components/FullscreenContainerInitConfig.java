package com.vallania.sdk.flow.components;

/**
 * How the full-screen video page is built: its layout, its screen orientation, whether the ad is
 * rewarded, and the CTA card.
 */
public final class FullscreenContainerInitConfig {
    public final int activityLayoutId;
    public final int screenOrientation;
    public final boolean isReward;
    public final CtaConfig ctaConfig;

    public FullscreenContainerInitConfig(Builder builder) {
        this.activityLayoutId = builder.activityLayoutId;
        this.screenOrientation = builder.screenOrientation;
        this.isReward = builder.isReward;
        this.ctaConfig = builder.ctaConfig;
    }

    /** The CTA card: texts, the app icon, and a file (the ad's image) to download ahead. */
    public static final class CtaConfig {
        public final String title;
        public final String description;
        public final String ctaText;
        public final String iconUrl;
        public final String fileUrl;

        public CtaConfig(String title, String description, String ctaText, String iconUrl, String fileUrl) {
            this.title = title;
            this.description = description;
            this.ctaText = ctaText;
            this.iconUrl = iconUrl;
            this.fileUrl = fileUrl;
        }
    }

    public static final class Builder {
        private int activityLayoutId;
        private int screenOrientation;
        private boolean isReward;
        private CtaConfig ctaConfig;

        public Builder setActivityLayoutId(int activityLayoutId) {
            this.activityLayoutId = activityLayoutId;
            return this;
        }

        public Builder setScreenOrientation(int screenOrientation) {
            this.screenOrientation = screenOrientation;
            return this;
        }

        public Builder setIsReward(boolean isReward) {
            this.isReward = isReward;
            return this;
        }

        public Builder setCtaConfig(CtaConfig ctaConfig) {
            this.ctaConfig = ctaConfig;
            return this;
        }

        public FullscreenContainerInitConfig build() {
            return new FullscreenContainerInitConfig(this);
        }
    }
}
