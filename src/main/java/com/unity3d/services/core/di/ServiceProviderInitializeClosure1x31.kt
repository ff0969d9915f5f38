/*
 * Supplies the VolumeChangeMonitor from the module's volumeChangeMonitor, fed with the
 * VolumeChange service resolved from the registry under the empty name.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.device.VolumeChange
import com.unity3d.services.core.device.VolumeChangeMonitor

internal class ServiceProviderInitializeClosure1x31(private val module: UnityAdsModule, private val registry: ServicesRegistry) : Function0<VolumeChangeMonitor> {
    override fun invoke(): VolumeChangeMonitor {
        return module
            .volumeChangeMonitor(
                registry.resolveService(ServiceKey("", VolumeChange::class)) as VolumeChange
            );
    }
}
