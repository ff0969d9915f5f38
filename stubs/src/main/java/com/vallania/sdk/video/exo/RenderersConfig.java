/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): RenderersConfig, how the player's renderers are made: decoder fallback and the extension renderers' mode (2 prefers software decoders).
 */
package com.vallania.sdk.video.exo;

import android.content.Context;

public final class RenderersConfig {
    public final Context context;
    public boolean enableDecoderFallback;
    public int extensionMode;

    public RenderersConfig(Context context) {
        this.context = context;
    }
}
