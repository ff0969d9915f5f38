package com.moloco.sdk.internal.services.bidtoken.providers

/**
 * Signals about memory information.
 * @property lowMemory Whether the device is low on memory.
 * @property threshold The low memory threshold of the device.
 * @property totalMem The total memory of the device.
 */
internal data class MemoryInfoSignal(val lowMemory: Boolean? = null, val threshold: Long? = null, val totalMem: Long? = null)
