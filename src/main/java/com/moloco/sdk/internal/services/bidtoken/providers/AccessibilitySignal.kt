/*
 * Holds four optional accessibility readings; each field defaults to null when a caller omits it.
 */
package com.moloco.sdk.internal.services.bidtoken.providers

internal data class AccessibilitySignal(
    val accessibilityCaptioningEnabled: Boolean? = null,
    val accessibilityLargePointerIcon: Boolean? = null,
    val reduceBrightColorsActivated: Boolean? = null,
    val fontScale: Float? = null,
)
