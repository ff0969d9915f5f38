/*
 * Creates an AndroidGetLifecycleFlow from the Android Context in the ServicesRegistry. The
 * FocusRepository and OrientationRepository factories in this package both resolve an
 * AndroidGetLifecycleFlow as input.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.domain.AndroidGetLifecycleFlow
import kotlin.jvm.functions.Function0

internal class ServiceProviderInitializeClosure1x212(private val registry: ServicesRegistry) : Function0<AndroidGetLifecycleFlow> {
    override fun invoke(): AndroidGetLifecycleFlow {
        return AndroidGetLifecycleFlow(context = registry.resolveService(ServiceKey("", Context::class)))
    }
}
