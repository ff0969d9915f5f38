/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): LogFormatter, names the playback states for the log.
 */
package com.vallania.sdk.video.exo;

public final class LogFormatter {
    private LogFormatter() {
    }

    public static String format(int playbackState, String prefix) {
        String[] names = {"IDLE", "BUFFERING", "READY", "ENDED"};
        return prefix + (playbackState >= 1 && playbackState <= 4 ? names[playbackState - 1] : String.valueOf(playbackState));
    }
}
