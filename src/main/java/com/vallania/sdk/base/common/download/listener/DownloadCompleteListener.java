package com.vallania.sdk.base.common.download.listener;

import com.vallania.sdk.base.common.download.model.DownloadError;

import java.io.File;

/**
 * Hears how a download ended: the file, or the error.
 */
public interface DownloadCompleteListener {
    void onComplete(File file, DownloadError error);
}
