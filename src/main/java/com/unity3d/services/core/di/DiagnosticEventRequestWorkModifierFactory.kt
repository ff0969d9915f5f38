/*
 * Produces a DiagnosticEventRequestWorkModifier backed by the SessionRepository taken from the
 * registry, constructing a new modifier on every invoke call.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.work.DiagnosticEventRequestWorkModifier

import kotlin.jvm.functions.Function0

/**
 * Factory for creating an instance of [DiagnosticEventRequestWorkModifier] implementation.
 */
internal class DiagnosticEventRequestWorkModifierFactory(private val registry: ServicesRegistry) :
    Function0<DiagnosticEventRequestWorkModifier> {

    override fun invoke(): DiagnosticEventRequestWorkModifier {
        // The repository lookup must succeed before construction; if the registry yields another
        // type, the cast fails and no modifier is built.
        val sessionRepository = registry.resolveService(
            ServiceKey("", SessionRepository::class)
        ) as SessionRepository
        return DiagnosticEventRequestWorkModifier(
            sessionRepository,
        )
    }
}
