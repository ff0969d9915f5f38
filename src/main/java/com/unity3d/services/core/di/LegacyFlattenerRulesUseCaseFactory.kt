package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.privacy.FlattenerRulesUseCase
import com.unity3d.ads.core.domain.privacy.LegacyUserConsentFlattenerRulesUseCase

import kotlin.jvm.functions.Function0

/**
 * Factory for creating an instance of [FlattenerRulesUseCase] implementation for Legacy config.
 */
internal object LegacyFlattenerRulesUseCaseFactory : Function0<FlattenerRulesUseCase> {
    /**
     * Both rule factories return the same interface, so the factory the caller picks decides which
     * rule set applies.
     */
    override fun invoke(): FlattenerRulesUseCase {
        return LegacyUserConsentFlattenerRulesUseCase()
    }
}
