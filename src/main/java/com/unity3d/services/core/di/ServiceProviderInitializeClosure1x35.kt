/*
 * Supplies a default NativeConfiguration from the module's defaultNativeConfiguration, and needs
 * no registry services.
 */
package com.unity3d.services.core.di

import gatewayprotocol.v1.NativeConfigurationOuterClass.NativeConfiguration

internal class ServiceProviderInitializeClosure1x35(private val module: UnityAdsModule) : Function0<NativeConfiguration> {
    override fun invoke(): NativeConfiguration {
        return module.defaultNativeConfiguration()
    }
}
