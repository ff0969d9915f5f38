/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): PlayerBuilder, builds one player.
 */
package com.vallania.sdk.video.exo;

import android.content.Context;

public final class PlayerBuilder {
    public final Context context;
    public final RenderersConfig renderersConfig;
    public AnalyticsFactory analyticsFactory;
    public boolean built;

    public PlayerBuilder(Context context, RenderersConfig renderersConfig) {
        this.context = context;
        this.renderersConfig = renderersConfig;
    }

    public PlayerBuilder setAnalyticsCollector(AnalyticsFactory analyticsFactory) {
        this.analyticsFactory = analyticsFactory;
        return this;
    }
}
