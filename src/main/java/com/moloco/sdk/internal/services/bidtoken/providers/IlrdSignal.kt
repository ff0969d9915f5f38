/*
 * Holds a session id, session timestamps and impression counts per ad format in one immutable
 * record.
 */
package com.moloco.sdk.internal.services.bidtoken.providers

internal data class IlrdSignal(
    val sessionId: String,
    val sessionStartTs: Long,
    val lastImpressionTs: Long,
    val bannerImpressionCount: Int,
    val mrecImpressionCount: Int,
    val nativeImpressionCount: Int,
    val interstitialImpressionCount: Int,
    val rewardedImpressionCount: Int,
) {
    /**
     * False only when sessionId is empty; any other string, including whitespace, counts as
     * present.
     */
    val hasSessionId: Boolean
        get() = sessionId.isNotEmpty()
}
