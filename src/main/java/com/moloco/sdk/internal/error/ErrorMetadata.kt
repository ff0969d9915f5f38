package com.moloco.sdk.internal.error

/**
 * Data class that represents the metadata for an error.
 *
 * @property mtid Optional mtid attached to the error.
 */
internal data class ErrorMetadata(
    val mtid: String? = null
)
