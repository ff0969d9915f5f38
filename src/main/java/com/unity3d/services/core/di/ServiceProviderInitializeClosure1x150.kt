/*
 * Returns a new AndroidHandleGatewayEventResponse as the HandleGatewayEventResponse
 * implementation. It needs no dependencies, so the factory is a stateless object.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.AndroidHandleGatewayEventResponse
import com.unity3d.ads.core.domain.events.HandleGatewayEventResponse

import kotlin.jvm.functions.Function0

internal object ServiceProviderInitializeClosure1x150 : Function0<HandleGatewayEventResponse> {

    override fun invoke(): HandleGatewayEventResponse {
        return AndroidHandleGatewayEventResponse()
    }
}
