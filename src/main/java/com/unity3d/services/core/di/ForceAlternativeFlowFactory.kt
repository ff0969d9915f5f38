package com.unity3d.services.core.di

import com.unity3d.ads.core.configuration.ForceAlternativeFlow

import kotlin.jvm.functions.Function0

/**
 * Factory for creating an instance of [ForceAlternativeFlow] implementation.
 */
internal object ForceAlternativeFlowFactory : Function0<ForceAlternativeFlow> {
    /**
     * The object keeps no state, and every call returns a new ForceAlternativeFlow.
     */
    override fun invoke(): ForceAlternativeFlow {
        return ForceAlternativeFlow()
    }
}
