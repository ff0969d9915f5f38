/*
 * Delegates to the module's privacyDataStore to build the privacy DataStore of ByteStringStore
 * records, supplying the Context and the dispatcher registered under the io_dispatcher name.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataStore

import com.unity3d.ads.datastore.ByteStringStoreOuterClass

import kotlin.jvm.functions.Function0

import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitializeClosure1x18(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry
) : Function0<DataStore<ByteStringStoreOuterClass.ByteStringStore>> {
    override fun invoke(): DataStore<ByteStringStoreOuterClass.ByteStringStore> {
        // The io_dispatcher name selects one CoroutineDispatcher among the several registered for
        // that type, such as default_dispatcher and main_dispatcher.
        return module.privacyDataStore(
            registry.resolveService(ServiceKey("", Context::class)),
            registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class))
        )
    }
}
