/*
 * Wires the SDK initialization task. invoke pulls the dispatchers, the local config file loader
 * and seven initialization states (reset, error, config, create, load cache, load web, complete)
 * from the registry. It then hands all nine to the InitializeSDK constructor.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.ConfigFileFromLocalStorage
import com.unity3d.services.core.domain.task.InitializeSDK
import com.unity3d.services.core.domain.task.InitializeStateComplete
import com.unity3d.services.core.domain.task.InitializeStateConfig
import com.unity3d.services.core.domain.task.InitializeStateCreate
import com.unity3d.services.core.domain.task.InitializeStateError
import com.unity3d.services.core.domain.task.InitializeStateLoadCache
import com.unity3d.services.core.domain.task.InitializeStateLoadWeb
import com.unity3d.services.core.domain.task.InitializeStateReset

import kotlin.jvm.functions.Function0

/**
 * Factory for creating an instance of [InitializeSDK] implementation.
 */
internal class InitializeSdkFactory(private val registry: ServicesRegistry) :
    Function0<InitializeSDK> {
    override fun invoke(): InitializeSDK {
        // Dispatchers come first because they are the first constructor parameter; no lookup here
        // uses another's result, so the lookup order does not change what is resolved.
        val dispatchers = registry.resolveService(
            ServiceKey("", ISDKDispatchers::class)
        ) as ISDKDispatchers
        // ConfigFileFromLocalStorage is obtained through the registry rather than built here, so
        // whatever the registry binds to that key is used.
        val configFileFromLocalStorage = registry.resolveService(
            ServiceKey("", ConfigFileFromLocalStorage::class)
        ) as ConfigFileFromLocalStorage
        // The seven state lookups share one pattern: a ServiceKey with the shared name and the
        // state's class, followed by a cast that throws on a type mismatch.
        val initializeStateReset = registry.resolveService(
            ServiceKey("", InitializeStateReset::class)
        ) as InitializeStateReset
        val initializeStateError = registry.resolveService(
            ServiceKey("", InitializeStateError::class)
        ) as InitializeStateError
        val initializeStateConfig = registry.resolveService(
            ServiceKey("", InitializeStateConfig::class)
        ) as InitializeStateConfig
        val initializeStateCreate = registry.resolveService(
            ServiceKey("", InitializeStateCreate::class)
        ) as InitializeStateCreate
        val initializeStateLoadCache = registry.resolveService(
            ServiceKey("", InitializeStateLoadCache::class)
        ) as InitializeStateLoadCache
        val initializeStateLoadWeb = registry.resolveService(
            ServiceKey("", InitializeStateLoadWeb::class)
        ) as InitializeStateLoadWeb
        val initializeStateComplete = registry.resolveService(
            ServiceKey("", InitializeStateComplete::class)
        ) as InitializeStateComplete
        // Arguments are positional and follow InitializeSDK's parameter order: dispatchers, config
        // loader, then the states from reset to complete.
        return InitializeSDK(
            dispatchers,
            configFileFromLocalStorage,
            initializeStateReset,
            initializeStateError,
            initializeStateConfig,
            initializeStateCreate,
            initializeStateLoadCache,
            initializeStateLoadWeb,
            initializeStateComplete,
        )
    }
}
