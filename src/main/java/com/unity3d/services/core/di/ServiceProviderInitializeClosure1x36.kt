/*
 * Supplies the MeasurementsService from the module's measurementService, given the Context and
 * ISDKDispatchers resolved from the registry under the empty name.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.services.ads.measurements.MeasurementsService
import com.unity3d.services.core.domain.ISDKDispatchers

internal class ServiceProviderInitializeClosure1x36(private val module: UnityAdsModule, private val registry: ServicesRegistry) : Function0<MeasurementsService> {
    override fun invoke(): MeasurementsService {
        // Both dependencies are resolved again on each invoke.
        return module
            .measurementService(
                registry.resolveService(ServiceKey("", Context::class)) as Context,
                registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers
            );
    }
}
