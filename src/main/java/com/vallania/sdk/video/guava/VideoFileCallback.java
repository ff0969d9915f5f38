package com.vallania.sdk.video.guava;

import java.io.File;

/**
 * Hears whether the video's file can be played.
 */
public interface VideoFileCallback {
    void onFileReady(File file);

    void onFileFailed(String error);
}
