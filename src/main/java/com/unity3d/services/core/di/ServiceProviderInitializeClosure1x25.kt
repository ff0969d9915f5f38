/*
 * Supplies the GL info ByteStringDataSource by passing the DataStore registered as glinfo.pb to
 * the module's one-argument glInfoDataStore.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataStore

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.datastore.ByteStringStoreOuterClass.ByteStringStore

internal class ServiceProviderInitializeClosure1x25(private val module: UnityAdsModule, private val registry: ServicesRegistry) : Function0<ByteStringDataSource> {
    override fun invoke(): ByteStringDataSource {
        // The cast checks only DataStore at runtime, and the ByteStringStore type argument is
        // assumed.
        return module.glInfoDataStore(
            registry.resolveService(ServiceKey("glinfo.pb", DataStore::class)) as DataStore<ByteStringStore>
        )
    }
}
