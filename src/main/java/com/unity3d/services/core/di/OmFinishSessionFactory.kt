/*
 * Creates an AndroidOmFinishSession from the registry's OpenMeasurementRepository and
 * SendDiagnosticEvent, returning it through the OmFinishSession interface; invoke resolves both
 * before constructing.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.om.AndroidOmFinishSession
import com.unity3d.ads.core.domain.om.OmFinishSession

import kotlin.jvm.functions.Function0

/**
 * Factory for creating an instance of [OmFinishSession] implementation.
 */
internal class OmFinishSessionFactory(private val registry: ServicesRegistry) :
        Function0<OmFinishSession> {
    override fun invoke(): OmFinishSession {
        // Both lookups use the same name with different classes, so the ServiceKey's class is what
        // picks each dependency.
        val omRepository = registry.resolveService(
                ServiceKey("", OpenMeasurementRepository::class)
        ) as OpenMeasurementRepository
        val sendDiagnosticEvent = registry.resolveService(
                ServiceKey("", SendDiagnosticEvent::class)
        ) as SendDiagnosticEvent
        // Repository first, then the diagnostic sender, matching the constructor's parameter
        // order.
        return AndroidOmFinishSession(
                omRepository,
                sendDiagnosticEvent
        )
    }
}
