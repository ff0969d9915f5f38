package com.vallania.sdk.base.common.download.internal;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The downloads that are running, by url, so that a second request for a url joins the first.
 */
public final class DownloadRegistry {
    public static final DownloadRegistry instance = new DownloadRegistry();

    public final ConcurrentHashMap<String, Object> requests = new ConcurrentHashMap<>();
}
