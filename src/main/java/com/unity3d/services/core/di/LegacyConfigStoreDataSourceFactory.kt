/*
 * Supplies a ByteStringDataSource by wrapping the registry's StorageManager in an
 * AndroidLegacyConfigStoreDataSource, creating a new one on every invoke call.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidLegacyConfigStoreDataSource
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.manager.StorageManager

import kotlin.jvm.functions.Function0

/**
 * Factory for creating an instance of [ByteStringDataSource] implementation.
 */
internal class LegacyConfigStoreDataSourceFactory(private val registry: ServicesRegistry) :
        Function0<ByteStringDataSource> {
    override fun invoke(): ByteStringDataSource {
        // The StorageManager is the data source's only dependency; a registry result of another
        // type makes the cast throw.
        val storageManager = registry.resolveService(
                ServiceKey("", StorageManager::class)
        ) as StorageManager
        return AndroidLegacyConfigStoreDataSource(
                storageManager,
        )
    }
}
