package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.privacy.DeveloperConsentFlattenerRulesUseCase
import com.unity3d.ads.core.domain.privacy.FlattenerRulesUseCase

import kotlin.jvm.functions.Function0

/**
 * Factory for creating an instance of [FlattenerRulesUseCase] implementation.
 */
internal object FlattenerRulesUseCaseFactory : Function0<FlattenerRulesUseCase> {
    /**
     * This gives the non-legacy rules. LegacyFlattenerRulesUseCaseFactory returns the legacy
     * user-consent rules behind the same interface.
     */
    override fun invoke(): FlattenerRulesUseCase {
        return DeveloperConsentFlattenerRulesUseCase()
    }
}
