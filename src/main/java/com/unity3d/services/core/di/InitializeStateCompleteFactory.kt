package com.unity3d.services.core.di

import androidx.datastore.core.DataStore

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateComplete

import kotlin.jvm.functions.Function0

/**
 * Factory for creating an instance of [InitializeStateComplete] implementation.
 */
internal class InitializeStateCompleteFactory(private val registry: ServicesRegistry) :
    Function0<InitializeStateComplete> {
    override fun invoke(): InitializeStateComplete {
        // The store is looked up by the "native_configuration.pb" name. Only the cast to
        // DataStore<*> is checked here, because the element type is erased at runtime.
        val configurationLoader = registry.resolveService(
            ServiceKey("native_configuration.pb", DataStore::class),
        ) as DataStore<*>
        val dispatchers = registry.resolveService(
            ServiceKey("", ISDKDispatchers::class)
        ) as ISDKDispatchers
        // A store holding a different element type is not caught here and only fails later, when
        // its data is used as the expected type.
        return InitializeStateComplete(
            configurationLoader.asTyped(),
            dispatchers,
        )
    }

    // The registry hands out an untyped data store; the element type is taken from the constructor.
    @Suppress("UNCHECKED_CAST")
    private fun <T> DataStore<*>.asTyped(): DataStore<T> = this as DataStore<T>
}
