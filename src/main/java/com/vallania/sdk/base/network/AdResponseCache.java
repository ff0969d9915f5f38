package com.vallania.sdk.base.network;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Ads kept in memory by ad unit id.
 */
public final class AdResponseCache {
    public final ConcurrentHashMap<String, Object> responses = new ConcurrentHashMap<>();
}
