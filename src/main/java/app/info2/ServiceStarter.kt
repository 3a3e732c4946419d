/*
 * Starts Android services for a given class, action and extras, choosing between a plain start and
 * a foreground-service start. launchService branches on SDK level and consults ForegroundChecker.
 * On Android 12 (S) and later it starts the service only while the app is in the foreground and
 * otherwise logs a warning. On older versions it falls back to startForegroundService from the
 * background. startBackgroundService skips the foreground check and relies on the caller's
 * isRunning flag instead. If the first start throws, it retries once as a foreground service and
 * logs an error if the retry also throws.
 */
package app.info2

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf


import logging.LogContext
import logging.LogLevel2
import logging.LogSupport
import logging.LogTags
import logging.Logger

class ServiceStarter(private val context: Context, private val foregroundChecker: ForegroundChecker) {

    /**
     * action defaults to null and extras to an empty Bundle, so a call with only the class builds
     * an explicit intent with neither.
     */
    fun launchService(clazz: Class<*>, action: String? = null, extras: Bundle = bundleOf()) {
        val intent = Intent(context, clazz)
            .setAction(action)
            .putExtras(extras)

        when {
            // Android 12 restricts starting foreground services from the background, so this
            // branch never attempts one.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                startServiceFromBackground(intent)
            }
            else -> startServiceOrForeground(intent)
        }
    }

    private fun startServiceOrForeground(intent: Intent) {
        if (foregroundChecker.isAppInForeground()) {
            context.startService(intent)
        } else {
            // A background start on older versions goes through startForegroundService, after
            // which the platform expects the service to call startForeground promptly.
            context.startForegroundService(intent)
        }
    }

    private fun startServiceFromBackground(intent: Intent) {
        if (foregroundChecker.isAppInForeground()) {
            context.startService(intent)
        } else {
            val level = LogLevel2.WARN
            // The exception is created only to carry a stack trace into the log and is never
            // thrown, so the service is not started and the caller is not told.
            val error = IllegalStateException("Cannot start service from background")
            val tags = LogTags.Default.instance
            val message = LogSupport.withThrowable({ _: LogContext -> null }, error)
            val logger = Logger.provider.get().takeIf { it.isLoggable(level) }
            if (logger != null) {
                logger.log(level, tags.invoke(LogSupport.sourceOf(this)), message.invoke(logger.context))
            }
        }
    }

    fun startBackgroundService(isRunning: Boolean, clazz: Class<*>, action: String?, extras: Bundle) {
        // start the service, with one foreground-service recovery attempt on failure
        println("RUNNER: bg -> without intent")
        val intent = Intent(context, clazz)
            .setAction(action)
            .putExtras(extras)
        startServiceWithRecovery(isRunning, intent)
    }

    private fun startServiceWithRecovery(isRunning: Boolean, intent: Intent) {
        runCatching {
            println("RUNNER: bg -> attempting... is already running? = $isRunning")
            // When isRunning is true, a plain startService is used; otherwise
            // ContextCompat.startForegroundService is used.
            if (isRunning) {
                context.startService(intent)
            } else {
                ContextCompat.startForegroundService(context, intent)
            }
        }.onFailure {
            val recovered = runCatching {
                println("RUNNER: bg -> attempting recovery...")
                ContextCompat.startForegroundService(context, intent)
            }

            // Only a failure of the retry is logged, at ERROR; the first failure is discarded and
            // nothing is rethrown to the caller.
            recovered.exceptionOrNull()?.let { secondFailure ->
                println("RUNNER: bg -> FAILED: ${secondFailure.message}")
                val level = LogLevel2.ERROR
                val tags = LogTags.Default.instance
                val message = LogSupport.withThrowable({ _: LogContext -> null }, secondFailure)
                val logger = Logger.provider.get().takeIf { it.isLoggable(level) }
                if (logger != null) {
                    logger.log(level, tags.invoke(LogSupport.sourceOf(this)), message.invoke(logger.context))
                }
            }
        }
    }

}
