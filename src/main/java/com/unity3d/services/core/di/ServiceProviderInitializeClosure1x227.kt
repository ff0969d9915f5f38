/*
 * Supplies an IsBillingClientAvailable with no dependencies, creating a new one on every invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.billing.IsBillingClientAvailable

internal object ServiceProviderInitializeClosure1x227 : Function0<IsBillingClientAvailable> {
    override fun invoke(): IsBillingClientAvailable {
        return IsBillingClientAvailable()
    }
}
