/*
 * Holds the single shared TrackManager, created when this class loads.
 */
package com.vallania.sdk.track.api;

public abstract class TrackHolder {

    public static final TrackManager manager = new TrackManager();
}
