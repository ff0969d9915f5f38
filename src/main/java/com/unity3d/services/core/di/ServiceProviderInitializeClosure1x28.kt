/*
 * Supplies the IAP transaction ByteStringDataSource by wrapping the DataStore registered as
 * iap_transaction.pb through the module's one-argument iapTransactionDataStore.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataStore

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.datastore.ByteStringStoreOuterClass.ByteStringStore

internal class ServiceProviderInitializeClosure1x28(private val module: UnityAdsModule, private val registry: ServicesRegistry) : Function0<ByteStringDataSource> {
    override fun invoke(): ByteStringDataSource {
        // The cast checks only DataStore at runtime, and ByteStringStore is assumed.
        return module.iapTransactionDataStore(
            registry.resolveService(ServiceKey("iap_transaction.pb", DataStore::class)) as DataStore<ByteStringStore>
        )
    }
}
