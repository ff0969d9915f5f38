/*
 * Singleton factory that needs no registry and builds an AndroidFIdExistenceDataSource, passing it
 * the fully qualified class name of Firebase Analytics as a plain string.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidFIdExistenceDataSource
import com.unity3d.ads.core.data.datasource.FIdExistenceDataSource
import kotlin.jvm.functions.Function0

internal object ServiceProviderInitializeClosure1x219 : Function0<FIdExistenceDataSource> {
    override fun invoke(): FIdExistenceDataSource {
        return AndroidFIdExistenceDataSource(firebaseAnalyticsLibFullName = "com.google.firebase.analytics.FirebaseAnalytics")
    }
}
