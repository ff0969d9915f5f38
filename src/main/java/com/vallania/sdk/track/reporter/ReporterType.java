package com.vallania.sdk.track.reporter;

/**
 * A kind of reporting and the strategy made for it.
 */
public final class ReporterType {
    public DefaultReporter reporter;
}
