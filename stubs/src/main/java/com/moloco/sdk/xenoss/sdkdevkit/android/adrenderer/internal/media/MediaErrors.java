/* Stand-in for the Moloco SDK's media errors (its ad renderer's): the type that the tree's slice of that SDK names. */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

public final class MediaErrors {
    private MediaErrors() {
    }

    /** Errors of a streamed media download. */
    public static final class StreamError {
        private StreamError() {
        }

        /** Why a media download failed. */
        public static class MediaFailure {
        }
    }
}
