/*
 * Supplier that, on each get, passes the stored RenderersFactory to ExoPlayer.Builder.access$47500
 * and then returns that same instance.
 */
package com.google.android.exoplayer2;

import com.google.common.base.Supplier;

public final class Jqob implements Supplier {

    public final RenderersFactory upRnH;

    public Jqob(RenderersFactory renderersFactory) {
        this.upRnH = renderersFactory;
    }

    @Override
    public final Object get() {
        RenderersFactory renderersFactory = this.upRnH;
        ExoPlayer.Builder.access$47500(renderersFactory);
        return renderersFactory;
    }
}
