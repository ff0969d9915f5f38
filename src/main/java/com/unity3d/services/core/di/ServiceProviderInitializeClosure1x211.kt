/*
 * Factory that builds an AndroidGetIsAdActivity around the SessionRepository resolved from the
 * ServicesRegistry. Resolution happens on every invoke, producing a new instance each time.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetIsAdActivity
import kotlin.jvm.functions.Function0

internal class ServiceProviderInitializeClosure1x211(private val registry: ServicesRegistry) : Function0<AndroidGetIsAdActivity> {
    override fun invoke(): AndroidGetIsAdActivity {
        return AndroidGetIsAdActivity(sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class)))
    }
}
