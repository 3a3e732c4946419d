/*
 * Lets subclasses run suspending work for a broadcast: onReceive calls goAsync, then launches
 * handleReceive on a new SupervisorJob scope with the given dispatcher. Failures go to
 * handleError, and the pending result is finished once the work ends.
 */
package app.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import logging.logError
import java.util.concurrent.CancellationException

internal abstract class AsyncBroadcastReceiver(
    private val coroutineContext: CoroutineDispatcher = Dispatchers.Default
) : BroadcastReceiver() {
    abstract suspend fun handleReceive(context: Context, intent: Intent)
    abstract suspend fun handleError(context: Context, intent: Intent, throwable: Throwable)

    override fun onReceive(context: Context, intent: Intent) {
        val result = goAsync()
        val job = SupervisorJob()

        CoroutineScope(job + coroutineContext).launch {
            try {
                // supervisorScope waits for any child coroutines that handleReceive starts before
                // the try block exits.
                supervisorScope {
                    handleReceive(context, intent)
                }
            } catch (e: CancellationException) {
                handleError(context, intent, e)

                this@AsyncBroadcastReceiver.logError(e) { "Async work failed" }

                // After handling and logging, the exception is rethrown so the coroutine still
                // ends as cancelled.
                throw e
            } catch (e: Exception) {
                // Only Exception subclasses reach here, so an Error skips handleError.
                handleError(context, intent, e)
            } finally {
                // Runs on every exit path, telling the system the broadcast is done.
                result?.finish()
                job.cancel()
            }
        }
    }
}
