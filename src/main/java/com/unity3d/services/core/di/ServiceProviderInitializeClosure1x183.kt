/*
 * Stateless singleton factory returning a new GatewayStoreExceptionHandler under the
 * StoreExceptionHandler type; it takes no registry because the handler has no constructor
 * arguments.
 */
package com.unity3d.services.core.di

import com.unity3d.services.store.core.GatewayStoreExceptionHandler
import com.unity3d.services.store.core.StoreExceptionHandler

import kotlin.jvm.functions.Function0

internal object ServiceProviderInitializeClosure1x183 : Function0<StoreExceptionHandler> {
    override fun invoke(): StoreExceptionHandler {
        return GatewayStoreExceptionHandler()
    }
}
