/*
 * Builds the GL info DataStore of ByteStringStore through the module's glInfoDataStore. It passes
 * in a Context, the io_dispatcher dispatcher and the glinfo DataMigration, all resolved from the
 * registry.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore

import com.unity3d.ads.datastore.ByteStringStoreOuterClass.ByteStringStore

import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitializeClosure1x24(private val module: UnityAdsModule, private val registry: ServicesRegistry) : Function0<DataStore<ByteStringStore>> {
    override fun invoke(): DataStore<ByteStringStore> {
        // This three-argument overload creates the store, while the one-argument glInfoDataStore
        // turns an existing store into a ByteStringDataSource.
        return module.glInfoDataStore(
            registry.resolveService(ServiceKey("", Context::class)) as Context,
            registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher,
            registry.resolveService(ServiceKey("glinfo", DataMigration::class)) as DataMigration<ByteStringStore>
        );
    }
}
