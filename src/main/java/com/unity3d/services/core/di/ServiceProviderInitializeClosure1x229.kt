/*
 * Supplies the GetSafeguardedInitializationPolicy interface with its Android implementation, which
 * takes no dependencies. The closure is a singleton object, yet each invoke constructs a new
 * policy.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGetSafeguardedInitializationPolicy
import com.unity3d.ads.core.domain.GetSafeguardedInitializationPolicy

internal object ServiceProviderInitializeClosure1x229 : Function0<GetSafeguardedInitializationPolicy> {
    override fun invoke(): GetSafeguardedInitializationPolicy {
        return AndroidGetSafeguardedInitializationPolicy()
    }
}
