/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): PlaybackException, a playback error: its type (0 source, 1 renderer, 2 unexpected, 3 remote), its code and its cause.
 */
package com.vallania.sdk.video.exo;

public final class PlaybackException extends PlayerErrorInfo {
    public static final int TYPE_SOURCE = 0;
    /** The file is not there. */
    public static final int ERROR_CODE_IO_FILE_NOT_FOUND = 2005;
    /** The media is in no format that the extractors read. */
    public static final int ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED = 3003;

    public final int errorCode;
    public final int type;

    public PlaybackException(String message, Throwable cause, int errorCode, int type) {
        super(message, cause);
        this.errorCode = errorCode;
        this.type = type;
    }
}
