package com.dravivan.sdk.ad.banner;

/** Which placement a banner shows, and whether it refreshes by itself. */
public final class BannerAdOptions {
    public final String placementId;
    public final boolean autoRefresh;

    private BannerAdOptions(Builder builder) {
        this.placementId = builder.placementId;
        this.autoRefresh = builder.autoRefresh;
    }

    public static final class Builder {
        private final String placementId;
        private boolean autoRefresh = true;

        public Builder(String placementId) {
            this.placementId = placementId;
        }

        public Builder setAutoRefresh(boolean autoRefresh) {
            this.autoRefresh = autoRefresh;
            return this;
        }

        public BannerAdOptions build() {
            return new BannerAdOptions(this);
        }
    }
}
