package com.moloco.sdk.internal.error.crash

import com.moloco.sdk.internal.scheduling.dispatchers
import kotlinx.coroutines.withContext
import kotlin.system.exitProcess

/**
 * Installs and manages a global uncaught exception handler.
 *
 * @property crashHandler The [CrashHandler] responsible for processing caught exceptions.
 */
internal class UncaughtExceptionInstaller(
    private val crashHandler: CrashHandler,
) : CrashMonitor {

    /**
     * Non-null only after install has run, which also keeps a repeated install from wrapping its
     * own handler.
     */
    private var previousHandler: Thread.UncaughtExceptionHandler? = null

    /**
     * Installs the custom handler on the Main thread by replacing the default
     * uncaught exception handler.
     */
    override suspend fun install() {
        withContext(dispatchers.main) {
            if (previousHandler == null) {
                previousHandler = Thread.getDefaultUncaughtExceptionHandler()

                Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
                    handleUncaught(thread, throwable)
                }
            }
        }
    }

    /**
     * Processes the uncaught exception and delegates it to the previous handler,
     * or exits the process when there is none.
     *
     * @param thread The thread where the exception occurred.
     * @param throwable The error that caused the crash.
     */
    private fun handleUncaught(thread: Thread?, throwable: Throwable) {
        // Runs first, before the process may be ended by the previous handler or exitProcess.
        crashHandler.handle(
            throwable = throwable,
        )

        // Chains to the earlier handler so its crash behaviour is kept; with none installed, the
        // process exits with status 2.
        previousHandler?.uncaughtException(thread, throwable) ?: exitProcess(2)
    }
}
