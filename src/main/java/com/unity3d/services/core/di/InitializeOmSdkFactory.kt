/*
 * Creates the Android OM SDK initializer. invoke fetches the Context, the diagnostic event sender,
 * the session repository and the OpenMeasurementRepository from the registry. It passes them in
 * that order to AndroidInitializeOMSDK, which is returned as InitializeOMSDK.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.om.AndroidInitializeOMSDK
import com.unity3d.ads.core.domain.om.InitializeOMSDK

import kotlin.jvm.functions.Function0

/**
 * Factory for creating an instance of [InitializeOMSDK] implementation.
 */
internal class InitializeOmSdkFactory(private val registry: ServicesRegistry) :
        Function0<InitializeOMSDK> {
    override fun invoke(): InitializeOMSDK {
        // Every lookup here uses the same name string and differs only by class, so each
        // dependency is chosen by its type.
        val context = registry.resolveService(
                ServiceKey("", Context::class)
        ) as Context
        val sendDiagnosticEvent = registry.resolveService(
                ServiceKey("", SendDiagnosticEvent::class)
        ) as SendDiagnosticEvent
        val sessionRepository = registry.resolveService(
                ServiceKey("", SessionRepository::class)
        ) as SessionRepository
        val omRepository = registry.resolveService(
                ServiceKey("", OpenMeasurementRepository::class)
        ) as OpenMeasurementRepository
        // A new initializer is constructed on every invoke call.
        return AndroidInitializeOMSDK(
                context,
                sendDiagnosticEvent,
                sessionRepository,
                omRepository
        )
    }
}
