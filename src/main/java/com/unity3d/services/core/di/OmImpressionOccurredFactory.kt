/*
 * Produces an AndroidOmImpressionOccurred, exposed as OmImpressionOccurred, by resolving the
 * OpenMeasurementRepository and SendDiagnosticEvent from the registry and passing them to its
 * constructor.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.om.AndroidOmImpressionOccurred
import com.unity3d.ads.core.domain.om.OmImpressionOccurred

import kotlin.jvm.functions.Function0

/**
 * Factory for creating an instance of [OmImpressionOccurred] implementation.
 */
internal class OmImpressionOccurredFactory(private val registry: ServicesRegistry) :
        Function0<OmImpressionOccurred> {
    override fun invoke(): OmImpressionOccurred {
        val omRepository = registry.resolveService(
                ServiceKey("", OpenMeasurementRepository::class)
        ) as OpenMeasurementRepository
        // Resolved after the repository; the two lookups are independent, so their order only
        // decides which cast fails first.
        val sendDiagnosticEvent = registry.resolveService(
                ServiceKey("", SendDiagnosticEvent::class)
        ) as SendDiagnosticEvent
        // A new instance is built per invoke, with arguments in the constructor's order of
        // repository then sender.
        return AndroidOmImpressionOccurred(
                omRepository,
                sendDiagnosticEvent
        )
    }
}
