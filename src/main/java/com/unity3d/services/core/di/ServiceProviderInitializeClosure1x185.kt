/*
 * Dependency-free singleton factory: each invoke returns a new ConfigurationReader built with its
 * no-argument constructor.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.configuration.ConfigurationReader

import kotlin.jvm.functions.Function0

internal object ServiceProviderInitializeClosure1x185 : Function0<ConfigurationReader> {
    override fun invoke(): ConfigurationReader {
        return ConfigurationReader()
    }
}
