package com.unity3d.services.core.di

import com.unity3d.services.core.device.VolumeChange
import com.unity3d.services.core.device.VolumeChangeContentObserver

import kotlin.jvm.functions.Function0

/**
 * Factory for creating an instance of [VolumeChange] implementation.
 */
internal object VolumeChangeFactory :
    Function0<VolumeChange> {
    /**
     * The content-observer implementation is returned behind the VolumeChange interface, with a
     * new instance on every call.
     */
    override fun invoke(): VolumeChange {
        return VolumeChangeContentObserver()
    }
}
