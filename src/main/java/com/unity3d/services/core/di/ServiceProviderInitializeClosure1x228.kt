/*
 * Supplies the UnityBootConfigDataSource as its Android implementation, built around the Context
 * resolved from the registry.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.core.data.datasource.AndroidUnityBootConfigDataSource
import com.unity3d.ads.core.data.datasource.UnityBootConfigDataSource

internal class ServiceProviderInitializeClosure1x228(private val registry: ServicesRegistry) : Function0<UnityBootConfigDataSource> {
    override fun invoke(): UnityBootConfigDataSource {
        // The Context is resolved on each call, so the registry needs one under the empty name.
        return AndroidUnityBootConfigDataSource(
            registry.resolveService(ServiceKey("", Context::class)) as Context
        )
    }
}
