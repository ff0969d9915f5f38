/*
 * Reads the expiry out of a bid token: the JWT after the first ':' is split on '.', and its
 * payload is base64-decoded, parsed as JSON and its "exp" read; any exception becomes a Failure.
 */
package com.moloco.sdk.internal.bidtoken

import android.util.Base64
import com.moloco.sdk.internal.ApiResult
import com.moloco.sdk.internal.ErrorInfo
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class BidTokenExpiryParser : BidTokenParser {

    /**
     * This [suspend] method is responsible to parse the expiry out of the bid token
     */
    override suspend fun parseExpiry(
        token: String
    ): ApiResult<TokenExpiry, ErrorInfo> {
        return withContext(bidTokenDispatcher) {
            try {
                val list = token.split(':')
                val role = list[1]
                val jwtToken = role.split(".")
                val jwtBody = jwtToken[1]
                // URL-safe base64 characters are mapped back to the standard alphabet before
                // decoding.
                val jwtBodyByteArray = Base64.decode(jwtBody.replace('-', '+').replace('_', '/'), Base64.DEFAULT)
                val jwtBodyJSONString = jwtBodyByteArray.decodeToString()
                val jwtBodyJSON = JSONObject(jwtBodyJSONString)
                // A missing or non-numeric "exp" throws here and ends in the Failure branch.
                val expiry = jwtBodyJSON.getLong("exp")
                ApiResult.Success(
                    TokenExpiry(expiry)
                )
            } catch (e: Exception) {
                ApiResult.Failure(
                    ErrorInfo(e.toString(), -1)
                )
            }
        }
    }
}
