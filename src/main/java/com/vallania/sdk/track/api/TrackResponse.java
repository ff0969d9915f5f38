/*
 * Result of a track request, holding only the HTTP status code from the network response.
 */
package com.vallania.sdk.track.api;

import com.vallania.sdk.base.network.volley.NetworkResponse;

public final class TrackResponse {
    public int statusCode = 0;

    public TrackResponse(NetworkResponse networkResponse) {
        this.statusCode = networkResponse.statusCode;
    }

    @Override
    public final String toString() {
        return "TrackResponse{statusCode=" + this.statusCode + "}";
    }

}
