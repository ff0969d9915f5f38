package com.vallania.sdk.base.common.download.model;

import java.io.File;

/**
 * A downloaded file in the SDK's cache, with the content type that the server gave it.
 */
public final class CacheEntry {
    public final File file;
    public final String contentType;

    public CacheEntry(File file, String contentType) {
        this.file = file;
        this.contentType = contentType;
    }
}
