/*
 * Keeps the latest download status reported through the listener methods and also forwards each
 * event to collectors of a callback-based flow. Each listener call stores its status first, so
 * getStatus answers without any collector. The flow does not replay that stored status, so a new
 * collector sees only later events.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream

import java.io.File
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

internal class DownloadStatusTracker(
    initialStatus: DownloadStatus,
) : DownloadListener2 {
    private var onComplete: ((DownloadStatus.Complete) -> Unit)? = null
    private var onError: ((DownloadStatus.Failure) -> Unit)? = null
    private var onProgress: ((file: File, progress: DownloadStatus.Progress) -> Unit)? = null
    private var onFile: ((file: File) -> Unit)? = null

    /**
     * Starts at the constructor's value and is replaced on every listener call.
     */
    private var status: DownloadStatus = initialStatus

    /**
     * The flow is cold: the forwarding lambdas are installed only when a collection starts, and
     * each new collection overwrites the previous ones. Until then, listener calls only update
     * status.
     */
    private val statusFlow: Flow<DownloadStatus> = callbackFlow {
        this@DownloadStatusTracker.onFile = { file -> emitFile(file) }
        this@DownloadStatusTracker.onProgress = { file, progress -> emitProgress(file, progress) }
        this@DownloadStatusTracker.onComplete = { complete -> emitComplete(complete) }
        this@DownloadStatusTracker.onError = { failure -> emitError(failure) }

        // Teardown on close
        awaitClose { clearCallbacks() }
    }

    private fun ProducerScope<DownloadStatus>.emitFile(file: File) {
        trySend(DownloadStatus.InProgress(file, DownloadStatus.Progress(0, 0)))
    }

    private fun ProducerScope<DownloadStatus>.emitProgress(file: File, progress: DownloadStatus.Progress) {
        // trySend does not suspend, so the calling listener thread is never blocked; an event it
        // cannot send is dropped.
        trySend(DownloadStatus.InProgress(file, progress))
    }

    private fun ProducerScope<DownloadStatus>.emitComplete(result: DownloadStatus.Complete) {
        trySend(result)
    }

    private fun ProducerScope<DownloadStatus>.emitError(error: DownloadStatus.Failure) {
        trySend(error)
    }

    private fun clearCallbacks() {
        onFile = null
        onProgress = null
        onComplete = null
        onError = null
    }

    override fun onError(error: DownloadStatus.Failure) {
        status = error
        onError?.invoke(error)
    }

    override fun onComplete(result: DownloadStatus.Complete) {
        status = result
        onComplete?.invoke(result)
    }

    override fun onProgress(file: File, progress: DownloadStatus.Progress) {
        // Wrapped as InProgress so getStatus and collectors see the same state type.
        status = DownloadStatus.InProgress(file, progress)
        onProgress?.invoke(file, progress)
    }

    fun getStatus(): DownloadStatus {
        return status
    }

    fun getStatusFlow(): Flow<DownloadStatus> {
        return statusFlow
    }
}
