/*
 * Factory that builds an AndroidAppSetIdDataSource from the Android Context in the
 * ServicesRegistry. It returns the concrete type, not an interface.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.data.datasource.AndroidAppSetIdDataSource
import kotlin.jvm.functions.Function0

internal class ServiceProviderInitializeClosure1x222(private val registry: ServicesRegistry) : Function0<AndroidAppSetIdDataSource> {
    override fun invoke(): AndroidAppSetIdDataSource {
        return AndroidAppSetIdDataSource(context = registry.resolveService(ServiceKey("", Context::class)))
    }
}
