package com.vallania.sdk.track.reporter;

/**
 * The reporting strategy that sends each event as it comes, together with the pending ones.
 */
public final class DefaultReporter {
}
