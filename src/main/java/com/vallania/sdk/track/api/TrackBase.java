/*
 * Empty abstract base class, extended by TrackManager.
 */
package com.vallania.sdk.track.api;

public abstract class TrackBase {

}
