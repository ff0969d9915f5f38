package com.dravivan.sdk.ad.banner;

/** Which placement a banner shows, whether it refreshes by itself and whether the user may close it. */
public final class BannerAdOptions {
    public final String placementId;
    public final boolean autoRefresh;
    public final boolean canCloseAd;

    private BannerAdOptions(Builder builder) {
        this.placementId = builder.placementId;
        this.autoRefresh = builder.autoRefresh;
        this.canCloseAd = builder.canCloseAd;
    }

    public static final class Builder {
        private final String placementId;
        private boolean autoRefresh = true;
        private boolean canCloseAd;

        public Builder(String placementId) {
            this.placementId = placementId;
        }

        public Builder setAutoRefresh(boolean autoRefresh) {
            this.autoRefresh = autoRefresh;
            return this;
        }

        public Builder setCanCloseAd(boolean canCloseAd) {
            this.canCloseAd = canCloseAd;
            return this;
        }

        public BannerAdOptions build() {
            return new BannerAdOptions(this);
        }
    }
}
