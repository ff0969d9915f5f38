/* Stand-in for the Moloco SDK's internal result types: what the tree's slice of that SDK calls. Compiled with the
   app's Kotlin. */
package com.moloco.sdk.internal

/** The result of an SDK call: a value or an error. */
sealed class ApiResult<out T, out E> {
    data class Success<T>(val value: T) : ApiResult<T, Nothing>()
    data class Failure<E>(val value: E) : ApiResult<Nothing, E>()
}

/** What went wrong, with the SDK's error code. */
data class ErrorInfo(val description: String, val code: Int)
