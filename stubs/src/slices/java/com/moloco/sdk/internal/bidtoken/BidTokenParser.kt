/* Stand-in for the Moloco SDK's bid token types: what the tree's slice of that SDK calls. Compiled with the app's
   Kotlin. */
package com.moloco.sdk.internal.bidtoken

import com.moloco.sdk.internal.ApiResult
import com.moloco.sdk.internal.ErrorInfo
import kotlinx.coroutines.Dispatchers

/** Reads when a bid token runs out. */
internal interface BidTokenParser {
    suspend fun parseExpiry(token: String): ApiResult<TokenExpiry, ErrorInfo>
}

/** When a bid token runs out, in seconds since the epoch. */
internal data class TokenExpiry(val expiry: Long)

/** Where the bid token work runs: off the main thread, one task at a time. */
internal val bidTokenDispatcher = Dispatchers.IO.limitedParallelism(1)
