/*
 * Supplies the OMID coroutine scope. It uses the same three inputs as the offerwall signals scope
 * (SDK dispatchers, the sdk exception handler and the public_job job), and the module builds the
 * scope itself.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class ServiceProviderInitializeClosure1x14(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry
) : () -> CoroutineScope {
    /**
     * This closure only fetches the pieces; how they combine into a scope is decided inside
     * omidCoroutineScope.
     */
    override fun invoke(): CoroutineScope = module.omidCoroutineScope(
        registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers,
        registry.resolveService(ServiceKey("sdk", CoroutineExceptionHandler::class)) as CoroutineExceptionHandler,
        registry.resolveService(ServiceKey("public_job", Job::class)) as Job
    )
}
