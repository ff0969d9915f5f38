/*
 * Builds an AndroidOmStartSession but declares the AndroidOmInteraction type, so callers of this
 * factory see the result only as that interaction type.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.om.AndroidOmInteraction
import com.unity3d.ads.core.domain.om.AndroidOmStartSession

import kotlin.jvm.functions.Function0

/**
 * Factory for creating an instance of [AndroidOmInteraction] implementation.
 */
internal class OmStartSessionFactory(private val registry: ServicesRegistry) :
        Function0<AndroidOmInteraction> {
    override fun invoke(): AndroidOmInteraction {
        // Both dependencies are resolved inline as constructor arguments, evaluated left to right,
        // so the repository lookup and cast run before the diagnostic sender's.
        return AndroidOmStartSession(
                registry.resolveService(
                        ServiceKey("", OpenMeasurementRepository::class)
                ) as OpenMeasurementRepository,
                registry.resolveService(
                        ServiceKey("", SendDiagnosticEvent::class)
                ) as SendDiagnosticEvent
        )
    }
}
