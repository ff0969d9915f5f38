/*
 * Supplies the private JsonStorage from the module's privateJsonStorage, without any registry
 * lookups.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.misc.JsonStorage

internal class ServiceProviderInitializeClosure1x33(private val module: UnityAdsModule) : Function0<JsonStorage> {
    override fun invoke(): JsonStorage {
        return module.privateJsonStorage()
    }
}
