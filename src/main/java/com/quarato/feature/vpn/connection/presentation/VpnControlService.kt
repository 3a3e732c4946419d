/*
 * A foreground service that turns start intents into commands and feeds them to a Store whose
 * processor drives the VPN connection. On creation it enters the foreground under notification id
 * 199 and dispatches a CREATED lifecycle message. If either step throws, it logs the error and
 * tears itself down. The inner NotificationController is handed to the processor, so the store can
 * update that same notification or stop the service. The companion records whether an instance is
 * running and picks the foreground service type by API level.
 */
package com.quarato.feature.vpn.connection.presentation

import app.service.command.ServiceCommand as ServiceAction
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.coroutineScope
import app.VpnApplication
import channel.notificationChannelId
import controller.VpnServiceController
import extras.extra
import foreground.createForegroundNotification
import logging.LogContext
import logging.LogLevel
import logging.Logger
import logging.TagFormatter
import logging.errorMessage
import logging.tagOf
import app.service.messages.OnStartCommandMsg
import app.vpn.connection.DisconnectedState
import message.ServiceLifecycle
import navigation.host.CongratulationView as PrivacyPolicyView
import navigation.host.ContextNavHost as RouterDependencies
import notification.buildVpnNotification
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import processor.VpnCommandProcessor
import app.router.Router
import status.VpnStatus
import store.Processor
import store.ProcessorAdapter
import store.Store

class VpnControlService : LifecycleService(), PrivacyPolicyView {

    /**
     * The router's dependencies hold this service and a lambda that reads the router back, so the
     * router is reached only after injection has finished.
     */
    override val router: Router by inject {
        parametersOf(RouterDependencies(applicationContext, this, { router }))
    }

    /**
     * Built on first use, which is the CREATED dispatch in onCreate. It starts from
     * DisconnectedState, and its processor gets the notification controller and this service. It
     * runs on the lifecycle coroutine scope, so its work is cancelled when the service is
     * destroyed.
     */
    private val connectionManager: Store by lazy {
        val processor: Processor by inject<VpnCommandProcessor> {
            parametersOf(notificationController, this@VpnControlService)
        }
        Store.create(DisconnectedState.INSTANCE, ProcessorAdapter(processor), lifecycle.coroutineScope)
    }

    private val notificationController = NotificationController()
    private val notificationManager: NotificationManagerCompat by inject()

    override fun onCreate() {
        super.onCreate()
        // With any other application class the service stops at once, without going foreground and
        // without marking itself running.
        if (application !is VpnApplication) {
            stopSelf()
            return
        }
        running = true
        runCatching {
            // The service enters the foreground before the store sees CREATED. A failure in either
            // call lands in onFailure below.
            ServiceCompat.startForeground(
                this@VpnControlService,
                199,
                createForegroundNotification(this@VpnControlService, notificationChannelId()),
                foregroundServiceType,
            )
            connectionManager.dispatch(ServiceLifecycle.CREATED)
        }.onFailure { error ->
            val level = LogLevel.ERROR
            val formatter = TagFormatter.Default
            val message = errorMessage({ _: LogContext -> "error during creating VpnControlService" }, error)
            // Log only when the current logger accepts the level
            val logger = Logger.current().takeIf { it.isLoggable(level) }
            if (logger != null) {
                logger.log(level, formatter.invoke(tagOf(this@VpnControlService)), message(logger.context))
            }
            // Removes the foreground notification and stops the service, so a failed start does
            // not stay alive.
            notificationController.stopService()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        running = false
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // A null intent, which START_STICKY restarts deliver, dispatches nothing. An unknown
        // action makes toServiceAction throw, and that exception is not caught here.
        intent?.let { connectionManager.dispatch(OnStartCommandMsg(it.toServiceAction())) }
        return START_STICKY
    }

    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return null
    }

    inner class NotificationController : VpnServiceController {
        override fun stopService() {
            ServiceCompat.stopForeground(
                this@VpnControlService,
                ServiceCompat.STOP_FOREGROUND_REMOVE
            )
            // Uses the same id, 199, as startForeground and showNotification, so this removes the
            // one status notification.
            notificationManager.cancel(199)
            stopSelf()
        }

        /**
         * Build or post failures are only logged, so the calling coroutine carries on.
         */
        override suspend fun showNotification(status: VpnStatus) {
            runCatching {
                notificationManager.notify(
                    199,
                    buildVpnNotification(this@VpnControlService, status, notificationChannelId())
                )
            }.onFailure { error ->
                val level = LogLevel.ERROR
                val formatter = TagFormatter.Default
                val message = errorMessage(
                    { _: LogContext -> "error during creating notification in showNotification" },
                    error
                )
                val logger = Logger.current().takeIf { it.isLoggable(level) }
                if (logger != null) {
                    logger.log(level, formatter.invoke(tagOf(this@NotificationController)), message(logger.context))
                }
            }
        }
    }

    companion object {

        /**
         * API 34 and up declare the special-use type, API 29 and up take the type from the
         * manifest, and older versions pass 0.
         */
        private val foregroundServiceType = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> {
                ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST
            }
            else -> {
                0
            }
        }

        /**
         * Volatile so that isServiceRunning, read from other threads, sees the latest value
         * written in onCreate and onDestroy.
         */
        @Volatile
        private var running = false
        val isServiceRunning: Boolean
            get() = running

        private fun Intent.toServiceAction(): ServiceAction {
            // A missing extra falls back to a default. For example, ACTION_START_CONNECTION
            // without "reason_background_start" becomes StartConnection(USER_MANUAL).
            return when (action) {
                "com.quarato.ACTION_START_SERVICE" -> ServiceAction.StartService.INSTANCE
                "com.quarato.ACTION_STOP_SERVICE" -> ServiceAction.StopForegroundService.INSTANCE
                "com.quarato.ACTION_START_CONNECTION" -> ServiceAction.StartConnection(
                    this.extra("reason_background_start")
                        ?: ServiceAction.StartConnection.ConnectionStartReason.USER_MANUAL
                )
                "com.quarato.ACTION_STOP_CONNECTION" -> ServiceAction.StopConnection.INSTANCE
                // Started at boot or after an update (BootReceiver, through VpnControlServiceLauncher).
                "com.quarato.ACTION_START_ON_BOOT" -> ServiceAction.AutoStartOnBoot(
                    this.extra("reason_start_on_boot")
                        ?: ServiceAction.AutoStartOnBoot.AutoStartReason.PACKAGE_REPLACED
                )
                else -> throw IllegalArgumentException("invalid action = $action")
            }
        }
    }
}
