/*
 * Models a download as in progress with its file and byte counts, complete with its file, or
 * failed with a media error; Progress is only a payload.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaErrors
import java.io.File

internal sealed class DownloadStatus {
    data class InProgress(val file: File, val progress: Progress) : DownloadStatus()
    data class Progress(val bytesDownloaded: Long, val totalBytes: Long)
    data class Complete(val file: File) : DownloadStatus()
    data class Failure(val failure: MediaErrors.StreamError.MediaFailure) : DownloadStatus()
}
