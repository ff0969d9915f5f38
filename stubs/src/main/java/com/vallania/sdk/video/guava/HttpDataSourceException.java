/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): HttpDataSourceException, a failed HTTP read of media.
 */
package com.vallania.sdk.video.guava;

import java.io.IOException;

public class HttpDataSourceException extends IOException {
    public HttpDataSourceException(String message) {
        super(message);
    }
}
