package com.moloco.sdk.internal.services.bidtoken.providers

import com.moloco.sdk.internal.services.AdDataSignal
import com.moloco.sdk.publisher.privacy.MolocoPrivacy

/**
 * Signals gathered on the client.
 */
internal data class ClientSignals(
    val sdkInitialized: Boolean,
    val privacySettings: MolocoPrivacy.PrivacySettings,
    val memoryInfo: MemoryInfoSignal,
    val appDirInfo: AppDirInfo,
    val networkInfoSignal: NetworkInfoSignal,
    val batteryInfoSignal: BatteryInfoSignal,
    val adDataSignal: AdDataSignal,
    val deviceSignal: DeviceSignal,
    val audioSignal: AudioSignal,
    val accessibilitySignal: AccessibilitySignal,
    val ilrdSignal: IlrdSignal,
)
