/*
 * Supplies the ShouldAllowInitialization implementation as a zero-argument factory. Each call to
 * invoke builds a new CommonShouldAllowInitialization from five collaborators taken from the
 * ServicesRegistry that the closure holds.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.configuration.AlternativeFlowReader
import com.unity3d.ads.core.domain.CheckForGameIdAndTestModeChanges
import com.unity3d.ads.core.domain.CommonShouldAllowInitialization
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.SetInitializationState
import com.unity3d.ads.core.domain.ShouldAllowInitialization
import com.unity3d.ads.core.domain.ValidateGameId
import kotlin.jvm.functions.Function0

internal class ServiceProviderInitializeClosure1x206(private val registry: ServicesRegistry) : Function0<ShouldAllowInitialization> {
    override fun invoke(): ShouldAllowInitialization {
        // Dependencies are resolved only when invoke runs, not when the closure is built. All five
        // services must therefore already be registered by the time this factory is first called.
        return CommonShouldAllowInitialization(
            alternativeFlowReader = registry.resolveService(ServiceKey("", AlternativeFlowReader::class)),
            checkForGameIdAndTestModeChanges = registry.resolveService(ServiceKey("", CheckForGameIdAndTestModeChanges::class)),
            getInitializationState = registry.resolveService(ServiceKey("", GetInitializationState::class)),
            setInitializationState = registry.resolveService(ServiceKey("", SetInitializationState::class)),
            validateGameId = registry.resolveService(ServiceKey("", ValidateGameId::class)),
        )
    }
}
