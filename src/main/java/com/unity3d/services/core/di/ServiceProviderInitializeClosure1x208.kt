/*
 * Singleton factory that needs no registry: each invoke constructs a fresh DownloadPriorityQueue.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.work.DownloadPriorityQueue
import kotlin.jvm.functions.Function0

internal object ServiceProviderInitializeClosure1x208 : Function0<DownloadPriorityQueue> {
    override fun invoke(): DownloadPriorityQueue {
        return DownloadPriorityQueue()
    }
}
