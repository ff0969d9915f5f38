package com.vallania.sdk.flow.components;

import com.vallania.sdk.base.network.bean.Icon;

/**
 * How a banner container shows its ad: the logo, whether the ad takes clicks, the CTA card and the
 * ad choice icons.
 */
public final class BannerContainerInitConfig {
    public final boolean showLogo;
    public final boolean canClick;
    public final CtaConfig ctaConfig;
    public final Icon[] choiceIcons;

    public BannerContainerInitConfig(Builder builder) {
        this.showLogo = builder.showLogo;
        this.canClick = builder.canClick;
        this.ctaConfig = builder.ctaConfig;
        this.choiceIcons = builder.icons;
    }

    /** The texts of the CTA card. */
    public static final class CtaConfig {
        public final String title;
        public final String description;
        public final String ctaText;

        public CtaConfig(String title, String description, String ctaText) {
            this.title = title;
            this.description = description;
            this.ctaText = ctaText;
        }
    }

    public static final class Builder {
        public boolean showLogo = true;
        public boolean canClick = true;
        public CtaConfig ctaConfig;
        public Icon[] icons;

        public Builder setCanClick(boolean canClick) {
            this.canClick = canClick;
            return this;
        }

        public Builder setCtaConfig(CtaConfig ctaConfig) {
            this.ctaConfig = ctaConfig;
            return this;
        }

        public Builder setIcons(Icon[] icons) {
            this.icons = icons;
            return this;
        }

        public BannerContainerInitConfig build() {
            return new BannerContainerInitConfig(this);
        }
    }
}
