/*
 * Runs each app widget broadcast callback as a suspend function on a coroutine while goAsync keeps
 * the broadcast alive. Every final callback override follows one pattern: claim the pending
 * result, start a coroutine in a fresh scope built from its own SupervisorJob and the given
 * dispatcher, and call the matching abstract handler. Exceptions go to handleFailure, and at the
 * end the pending result is finished and the job cancelled. Subclasses supply only the suspend
 * handlers, and the callbacks are final so this wrapping cannot be bypassed.
 */
package app.widget2

import android.annotation.SuppressLint
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import app.broadcast.AsyncFailureMessage
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import logging.LogLevel2
import logging.LogTags
import logging.Logger
import logging.messageOf
import logging.tagOf

/**
 * The lint suppression concerns manifest registration, which is left to each concrete subclass.
 */
@SuppressLint("Registered")
abstract class SuspendWidgetProvider(
        private val scope: CoroutineDispatcher = Dispatchers.Default
) : AppWidgetProvider() {

    abstract suspend fun handleUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray)
    abstract suspend fun handleDeleted(context: Context, appWidgetIds: IntArray)
    abstract suspend fun handleReceive(context: Context, intent: Intent)
    abstract suspend fun handleEnabled(context: Context)
    abstract suspend fun handleDisabled(context: Context)
    /**
     * Receives both cancellations and other exceptions from any handler; intent is null for every
     * callback except onReceive.
     */
    abstract suspend fun handleFailure(context: Context, intent: Intent?, t: Throwable)

    final override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Keeps the broadcast alive after this method returns; the result may be null, hence the
        // safe call when finishing.
        val pendingResult = goAsync()
        // A fresh job per broadcast, not tied to any outer lifecycle, so one broadcast's failure
        // or cancellation never touches another's.
        val job = SupervisorJob()
        CoroutineScope(job + scope).launch {
            try {
                // supervisorScope returns only after every child the handler launched has
                // finished, so the pending result is not finished while work still runs, and one
                // failing child does not cancel its siblings.
                supervisorScope {
                    handleUpdate(context, appWidgetManager, appWidgetIds)
                }
            } catch (cce : CancellationException ) {
                // Cancellation is reported to handleFailure, logged at ERROR and then rethrown so
                // the coroutine still ends as cancelled.
                handleFailure(context, null, cce)
                val level = LogLevel2.ERROR
                val message = messageOf(AsyncFailureMessage.WIDGET_CANCELLED, cce)
                // The message is rendered only when a logger instance exists and ERROR is enabled.
                Logger.instance().takeIf { it.isEnabled(level) }?.let { logger ->
                    logger.log(level, LogTags.Default(tagOf(this@SuspendWidgetProvider)), message(logger.context))
                }
                throw cce
            } catch (e: Exception) {
                // Other exceptions stop here after handleFailure; Errors are not caught, but the
                // finally block still runs for them.
                handleFailure(context, null, e)
            } finally {
                // Finishing hands the broadcast back to the system; cancelling ends the standalone
                // SupervisorJob, which would otherwise stay active.
                pendingResult?.finish()
                job.cancel()
            }
        }
    }

    /**
     * Same pattern as onUpdate, wrapping handleDeleted.
     */
    final override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        val pendingResult = goAsync()
        val job = SupervisorJob()
        CoroutineScope(job + scope).launch {
            try {
                supervisorScope {
                    handleDeleted(context, appWidgetIds)
                }
            } catch (cce : CancellationException ) {
                handleFailure(context, null, cce)
                val level = LogLevel2.ERROR
                val message = messageOf(AsyncFailureMessage.WIDGET_CANCELLED, cce)
                Logger.instance().takeIf { it.isEnabled(level) }?.let { logger ->
                    logger.log(level, LogTags.Default(tagOf(this@SuspendWidgetProvider)), message(logger.context))
                }
                throw cce
            } catch (e: Exception) {
                handleFailure(context, null, e)
            } finally {
                pendingResult?.finish()
                job.cancel()
            }
        }
    }

    final override fun onReceive(context: Context, intent: Intent) {
        // AppWidgetProvider's onReceive first dispatches widget actions to the callbacks above,
        // which call goAsync themselves; the later goAsync here can then return null, which the
        // safe call in finally tolerates. handleReceive still runs for every intent, including
        // ones already dispatched.
        super.onReceive(context, intent)

        val pendingResult = goAsync()
        val job = SupervisorJob()
        CoroutineScope(job + scope).launch {
            try {
                supervisorScope {
                    handleReceive(context, intent)
                }
            } catch (cce : CancellationException ) {
                handleFailure(context, intent, cce)
                val level = LogLevel2.ERROR
                val message = messageOf(AsyncFailureMessage.WIDGET_CANCELLED, cce)
                Logger.instance().takeIf { it.isEnabled(level) }?.let { logger ->
                    logger.log(level, LogTags.Default(tagOf(this@SuspendWidgetProvider)), message(logger.context))
                }
                throw cce
            } catch (e: Exception) {
                // Only this callback passes its intent to handleFailure.
                handleFailure(context, intent, e)
            } finally {
                pendingResult?.finish()
                job.cancel()
            }
        }
    }

    /**
     * Same pattern as onUpdate, wrapping handleEnabled.
     */
    final override fun onEnabled(context: Context) {
        val pendingResult = goAsync()
        val job = SupervisorJob()
        CoroutineScope(job + scope).launch {
            try {
                supervisorScope {
                    handleEnabled(context)
                }
            } catch (cce : CancellationException ) {
                handleFailure(context, null, cce)
                val level = LogLevel2.ERROR
                val message = messageOf(AsyncFailureMessage.WIDGET_CANCELLED, cce)
                Logger.instance().takeIf { it.isEnabled(level) }?.let { logger ->
                    logger.log(level, LogTags.Default(tagOf(this@SuspendWidgetProvider)), message(logger.context))
                }
                throw cce
            } catch (e: Exception) {
                handleFailure(context, null, e)
            } finally {
                pendingResult?.finish()
                job.cancel()
            }
        }
    }

    /**
     * Same pattern as onUpdate, wrapping handleDisabled.
     */
    final override fun onDisabled(context: Context) {
        val pendingResult = goAsync()
        val job = SupervisorJob()
        CoroutineScope(job + scope).launch {
            try {
                supervisorScope {
                    handleDisabled(context)
                }
            } catch (cce : CancellationException ) {
                handleFailure(context, null, cce)
                val level = LogLevel2.ERROR
                val message = messageOf(AsyncFailureMessage.WIDGET_CANCELLED, cce)
                Logger.instance().takeIf { it.isEnabled(level) }?.let { logger ->
                    logger.log(level, LogTags.Default(tagOf(this@SuspendWidgetProvider)), message(logger.context))
                }
                throw cce
            } catch (e: Exception) {
                handleFailure(context, null, e)
            } finally {
                pendingResult?.finish()
                job.cancel()
            }
        }
    }
}
