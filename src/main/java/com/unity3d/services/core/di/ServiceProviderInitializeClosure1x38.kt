/*
 * Supplies a CronetEngineBuilderFactory with no dependencies, constructing a new one on every
 * invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.network.core.CronetEngineBuilderFactory

internal object ServiceProviderInitializeClosure1x38 : Function0<CronetEngineBuilderFactory> {
    override fun invoke(): CronetEngineBuilderFactory {
        return CronetEngineBuilderFactory()
    }
}
