package com.vallania.sdk.base.common;

/**
 * The process-wide context and database of the event tracking.
 */
public abstract class TrackingRegistry {
    public static final TrackDbContext dbContext = new TrackDbContext();
}
