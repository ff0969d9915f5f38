/*
 * Factory that builds an AndroidUnityInfoDataSource from the registry's Context. Like the
 * app-set-id factory, it returns the concrete Android class rather than an interface.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.data.datasource.AndroidUnityInfoDataSource
import kotlin.jvm.functions.Function0

internal class ServiceProviderInitializeClosure1x223(private val registry: ServicesRegistry) : Function0<AndroidUnityInfoDataSource> {
    override fun invoke(): AndroidUnityInfoDataSource {
        return AndroidUnityInfoDataSource(context = registry.resolveService(ServiceKey("", Context::class)))
    }
}
