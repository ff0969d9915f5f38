/*
 * Ordinals 0, 1 and 2 line up with LoggingInterceptor's campaign, tracking and other type codes.
 */
package com.vallania.sdk.base.network;

public enum QueueType {
    CAMPAGIN,
    TRACKING,
    OTHER
}
