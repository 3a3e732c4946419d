/*
 * Reacts to a broadcast by asking the router found from the application context to run an
 * auto-start command. The command's reason comes from the intent action, and the command is
 * wrapped in ActionLogger before it is passed to navigate. Any throwable in this path is caught
 * and logged at error level, so nothing escapes onReceive.
 */
package com.quarato.feature.vpn.connection.presentation.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import binding.RouterBinder
import app.service.command.ServiceCommand
import logging.LogContext
import logging.LogLevel
import logging.LogMessage
import logging.LogTags
import logging.LoggerFactory
import logging.logTagOf
import logging.messageWithThrowable
import app.router.ActionLogger

class BootReceiver : BroadcastReceiver() {

  override fun onReceive(context: Context?, intent: Intent?) {
    try {
      // A null context ends the call silently, as does a missing application context or router
      // below.
      val ctx = context ?: return
      ctx.applicationContext?.let { applicationContext ->
        val router = RouterBinder.find(applicationContext) ?: return
        val action = ServiceCommand.AutoStartOnBoot(resolveActionType(intent))
        router.navigate(ActionLogger(action))
      }
    } catch (e: Throwable) {
      // No message text of its own; the throwable carries the details
      val level = LogLevel.ERROR
      val tags = LogTags.Default
      val message = messageWithThrowable({ null }, e)
      val logger = LoggerFactory.current()
      // The loggable check runs before the message is built, so disabled levels cost no message
      // work.
      if (logger.isLoggable(level)) {
        logger.log(level, tags.invoke(logTagOf(this)), message.invoke(logger.context))
      }
    }
  }

  private fun resolveActionType(intent: Intent?) : ServiceCommand.AutoStartOnBoot.AutoStartReason {
    // A null intent or action is logged as an empty action.
    val type = intent?.action ?: ""
    val level = LogLevel.DEBUG
    val tags = LogTags.Default
    val message: (LogContext) -> LogMessage = { LogMessage.Text("Intent action = $type") }
    val logger = LoggerFactory.current()
    if (logger.isLoggable(level)) {
      logger.log(level, tags.invoke(logTagOf(this)), message.invoke(logger.context))
    }
    // Only ACTION_BOOT_COMPLETED maps to REBOOT. Any other action, including a missing one, yields
    // PACKAGE_REPLACED.
    return if (type == Intent.ACTION_BOOT_COMPLETED) {
      ServiceCommand.AutoStartOnBoot.AutoStartReason.REBOOT
    } else {
      ServiceCommand.AutoStartOnBoot.AutoStartReason.PACKAGE_REPLACED
    }
  }

}
