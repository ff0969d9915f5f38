/* Stand-in for the Moloco SDK's coroutine dispatchers: what the tree's slice of that SDK calls. Compiled with the
   app's Kotlin. */
package com.moloco.sdk.internal.scheduling

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers that the SDK's work runs on. */
internal class DispatcherProvider {
    val main: CoroutineDispatcher = Dispatchers.Main
}

internal val dispatchers = DispatcherProvider()
