/*
 * Holds the shared TrackManager, built when this class is first initialized.
 */
package com.vallania.sdk.track;

public abstract class TrackManagerHolder {

    public static final TrackManager manager = new TrackManager();

}
