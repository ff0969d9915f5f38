/*
 * Supplies the UniversalRequestTtlValidator interface with a new
 * CommonUniversalRequestTtlValidator. The validator needs nothing from the registry, so this
 * factory is a plain object.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.CommonUniversalRequestTtlValidator
import com.unity3d.ads.core.domain.events.UniversalRequestTtlValidator

import kotlin.jvm.functions.Function0

internal object ServiceProviderInitializeClosure1x153 : Function0<UniversalRequestTtlValidator> {
    override fun invoke(): UniversalRequestTtlValidator {
        return CommonUniversalRequestTtlValidator()
    }
}
