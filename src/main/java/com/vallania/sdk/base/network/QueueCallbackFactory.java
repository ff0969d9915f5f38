/*
 * Request tag whose type picks LoggingInterceptor's retry limit: 0 campaign, 1 tracking, 2 other.
 */
package com.vallania.sdk.base.network;

public final class QueueCallbackFactory {

    public final int type;

    public QueueCallbackFactory(int type) {
        this.type = type;
    }
}
