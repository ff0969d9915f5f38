/*
 * Builds the IAP transaction DataStore of ByteStringStore through the module's
 * iapTransactionDataStore, given the registry's Context and the io_dispatcher dispatcher.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataStore

import com.unity3d.ads.datastore.ByteStringStoreOuterClass.ByteStringStore

import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitializeClosure1x27(private val module: UnityAdsModule, private val registry: ServicesRegistry) : Function0<DataStore<ByteStringStore>> {
    override fun invoke(): DataStore<ByteStringStore> {
        // Unlike the GL info store, no DataMigration is passed here.
        return module.iapTransactionDataStore(
            registry.resolveService(ServiceKey("", Context::class)) as Context,
            registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher
        );
    }
}
