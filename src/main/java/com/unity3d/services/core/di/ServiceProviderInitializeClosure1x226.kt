/*
 * Supplies a Logger built from a SessionRepository and a CreateFile, both resolved from the
 * registry when invoked.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CreateFile
import com.unity3d.ads.core.log.Logger
import com.unity3d.ads.core.log.UnityLogger

internal class ServiceProviderInitializeClosure1x226(private val registry: ServicesRegistry) : Function0<Logger> {
    override fun invoke(): Logger {
        // A new UnityLogger is built on every call, with both dependencies resolved under the
        // empty name.
        return UnityLogger(
            registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
            registry.resolveService(ServiceKey("", CreateFile::class)) as CreateFile
        )
    }
}
