/*
 * Turns the DataStore registered under the privacy.pb name into a ByteStringDataSource through the
 * module's single-argument privacyDataStore overload, unlike the two-argument overload called in
 * ServiceProviderInitializeClosure1x18.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataStore

import com.unity3d.ads.core.data.datasource.ByteStringDataSource

import kotlin.jvm.functions.Function0

internal class ServiceProviderInitializeClosure1x19(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry
) : Function0<ByteStringDataSource> {
    override fun invoke(): ByteStringDataSource {
        return module.privacyDataStore(
            registry.resolveService(ServiceKey("privacy.pb", DataStore::class))
        )
    }
}
