/*
 * Supplies FIdDataSource as a CachedFIdDataSource that wraps an AndroidFIdDataSource and is given
 * the dispatcher registered under the io_dispatcher name.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.data.datasource.AndroidFIdDataSource
import com.unity3d.ads.core.data.datasource.CachedFIdDataSource
import com.unity3d.ads.core.data.datasource.FIdDataSource
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitializeClosure1x218(private val registry: ServicesRegistry) : Function0<FIdDataSource> {
    override fun invoke(): FIdDataSource {
        // The inner AndroidFIdDataSource is constructed here directly rather than resolved from
        // the registry. Every invoke therefore creates a separate one that only this wrapper
        // references.
        return CachedFIdDataSource(
            ioDispatcher = registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)),
            androidFIdDataSource = AndroidFIdDataSource(context = registry.resolveService(ServiceKey("", Context::class))),
        )
    }
}
