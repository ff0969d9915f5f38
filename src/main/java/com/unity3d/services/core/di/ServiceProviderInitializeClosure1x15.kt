/*
 * Produces a Job by delegating to the module's publicApiJob, passing the DiagnosticEventRepository
 * from the registry. It is the only factory here that holds the module as well as the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DiagnosticEventRepository

import kotlin.jvm.functions.Function0

import kotlinx.coroutines.Job

internal class ServiceProviderInitializeClosure1x15(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry
) : Function0<Job> {

    override fun invoke(): Job = module.publicApiJob(
        registry.resolveService(ServiceKey("", DiagnosticEventRepository::class)),
    )
}
