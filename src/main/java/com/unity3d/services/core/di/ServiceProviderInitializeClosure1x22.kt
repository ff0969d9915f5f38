/*
 * Creates the native configuration DataStore of ByteStringStore messages. It passes the registry's
 * Context and the io_dispatcher-named dispatcher to UnityAdsModule.nativeConfigurationDataStore.
 */
package com.unity3d.services.core.di

import android.content.Context
import androidx.datastore.core.DataStore
import com.unity3d.ads.datastore.ByteStringStoreOuterClass
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitializeClosure1x22(private val moduleInstance: UnityAdsModule, private val registry: ServicesRegistry) : Function0<DataStore<ByteStringStoreOuterClass.ByteStringStore>> {
    override fun invoke(): DataStore<ByteStringStoreOuterClass.ByteStringStore> {
        // Construction is delegated to the module method; this closure only gathers the method's
        // two arguments from the registry when invoked.
        return moduleInstance.nativeConfigurationDataStore(
            context = registry.resolveService(ServiceKey("", Context::class)),
            ioDispatcher = registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)),
        )
    }
}
