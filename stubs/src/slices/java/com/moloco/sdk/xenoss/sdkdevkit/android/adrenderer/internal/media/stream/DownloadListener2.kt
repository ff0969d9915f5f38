/* Stand-in for the Moloco SDK's media download listener (its ad renderer's): what the tree's slice of that SDK
   calls. Compiled with the app's Kotlin: it names the slice's DownloadStatus. */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream

import java.io.File

/** Hears how a media download goes. */
internal interface DownloadListener2 {
    fun onError(error: DownloadStatus.Failure)

    fun onComplete(result: DownloadStatus.Complete)

    fun onProgress(file: File, progress: DownloadStatus.Progress)
}
