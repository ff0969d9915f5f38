/*
 * Factory that builds a CleanupDirectory, giving it the Logger resolved from the ServicesRegistry
 * at the moment invoke is called.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.log.Logger
import com.unity3d.services.core.network.domain.CleanupDirectory
import kotlin.jvm.functions.Function0

internal class ServiceProviderInitializeClosure1x209(private val registry: ServicesRegistry) : Function0<CleanupDirectory> {
    override fun invoke(): CleanupDirectory {
        return CleanupDirectory(logger = registry.resolveService(ServiceKey("", Logger::class)))
    }
}
