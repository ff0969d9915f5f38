/*
 * Builds the DataStore of WebViewConfigurationStore through the module's
 * webViewConfigurationDataStore, using the Context and the io_dispatcher dispatcher resolved from
 * the registry.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataStore

import com.unity3d.ads.datastore.WebviewConfigurationStore.WebViewConfigurationStore

import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitializeClosure1x29(private val module: UnityAdsModule, private val registry: ServicesRegistry) : Function0<DataStore<WebViewConfigurationStore>> {
    override fun invoke(): DataStore<WebViewConfigurationStore> {
        // This store holds WebViewConfigurationStore rather than ByteStringStore, and it is
        // returned unwrapped.
        return module
            .webViewConfigurationDataStore(
                registry.resolveService(ServiceKey("", Context::class)) as Context,
                registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher
            );
    }
}
