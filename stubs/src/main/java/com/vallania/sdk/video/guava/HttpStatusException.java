/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): HttpStatusException, an HTTP read of media that the server answered with an error status.
 */
package com.vallania.sdk.video.guava;

public final class HttpStatusException extends HttpDataSourceException {
    public final int statusCode;

    public HttpStatusException(int statusCode) {
        super("Response code: " + statusCode);
        this.statusCode = statusCode;
    }
}
