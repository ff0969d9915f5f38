/* Stand-in for the Moloco SDK's crash types: what the tree's slice of that SDK calls. Compiled with the app's
   Kotlin. */
package com.moloco.sdk.internal.error.crash

/** Watches the process for crashes once installed. */
internal interface CrashMonitor {
    suspend fun install()
}

/** Takes a crash that a monitor caught. */
internal interface CrashHandler {
    fun handle(throwable: Throwable)
}
