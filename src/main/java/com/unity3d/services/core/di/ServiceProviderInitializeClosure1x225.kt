/*
 * Factory that builds a HandleDebugSettings with the Logger from the ServicesRegistry, the same
 * Logger type that the CleanupDirectory factory passes in.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.HandleDebugSettings
import com.unity3d.ads.core.log.Logger
import kotlin.jvm.functions.Function0

internal class ServiceProviderInitializeClosure1x225(private val registry: ServicesRegistry) : Function0<HandleDebugSettings> {
    override fun invoke(): HandleDebugSettings {
        return HandleDebugSettings(logger = registry.resolveService(ServiceKey("", Logger::class)))
    }
}
