/* Stand-in for the Pangle SDK's video component (com.bykv.vk.openvk): the type that its player contract names. */
package com.bykv.vk.openvk.component.video.player.media;

/** A media source that the app feeds to the player itself. */
public final class CustomDataSource {
    private CustomDataSource() {
    }

    /** Hands the source's bytes to the player. */
    public interface Reader {
    }
}
