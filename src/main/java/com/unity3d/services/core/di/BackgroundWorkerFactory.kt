/*
 * Builds a BackgroundWorker for a ServicesRegistry caller by looking up the Android Context and
 * passing it to the worker's constructor.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.core.domain.work.BackgroundWorker

import kotlin.jvm.functions.Function0

/**
 * Factory for creating an instance of [BackgroundWorker] implementation.
 */
internal class BackgroundWorkerFactory(private val registry: ServicesRegistry) :
        Function0<BackgroundWorker> {

    override fun invoke(): BackgroundWorker {
        // The cast throws if the registry returns something other than a Context.
        val context = registry.resolveService(ServiceKey("", Context::class)) as Context
        return BackgroundWorker(context)
    }
}
