/*
 * Factory for the privacy FSM byte-string data source. It fetches the DataStore registered under
 * the name privacy_fsm.pb and hands it to UnityAdsModule.privacyFsmDataStore, which creates the
 * result.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataStore
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import kotlin.jvm.functions.Function0

internal class ServiceProviderInitializeClosure1x21(private val moduleInstance: UnityAdsModule, private val registry: ServicesRegistry) : Function0<ByteStringDataSource> {
    override fun invoke(): ByteStringDataSource {
        return moduleInstance.privacyFsmDataStore(dataStore = registry.resolveService(ServiceKey("privacy_fsm.pb", DataStore::class)))
    }
}
