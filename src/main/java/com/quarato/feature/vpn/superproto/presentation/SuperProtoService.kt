/*
 * A VPN service that turns start and stop intents into Connect and Disconnect actions on a Store.
 * The Store is bound to a connector that receives the always-on tunnel helper, and it runs in the
 * service's lifecycle coroutine scope. The system always-on request is handed to the router
 * instead. Property order matters: the dispatcher, settings, tunnel helper and connector are all
 * resolved during construction, because the Store is created eagerly.
 */
package com.quarato.feature.vpn.superproto.presentation

import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Binder
import android.os.IBinder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ServiceLifecycleDispatcher
import androidx.lifecycle.coroutineScope
import autoconnect.AutoConnect
import navigation.host.CongratulationView as PrivacyPolicyView
import navigation.host.ContextNavHost as RouterParams
import protocol.ProtocolCmdDispatcher as VpnConnector
import event.Connect
import event.Disconnect
import logging.LogLevel
import logging.LogMessage
import logging.Logger
import logging.TagProvider
import logging.classTag
import logging.withThrowable
import app.router.ActionLogger as NavigateCommand
import app.router.Router
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent
import app.vpn.connection.V2rayConfig as ServerConfig
import app.provider.ListProvider as VpnSettings
import state.ConnectionState
import store.Store
import tracing.traceEvent
import app.vpn6.VpnTunnel as TunnelFactory
import app.vpn6.parseConfig as parseConnectParams
import app.logging3.LogTags.getTag as vpnTagProvider

class SuperProtoService : VpnService(), LifecycleOwner, PrivacyPolicyView {
    /**
     * Drives the LifecycleOwner contract. It must be declared before connectionMachine, which
     * reads its coroutineScope during construction. That scope is cancelled once onDestroy reports
     * destruction through this dispatcher.
     */
    private val lifecycleRegistry = ServiceLifecycleDispatcher(this)
    override val lifecycle: Lifecycle
        get() = lifecycleRegistry.lifecycle

    /**
     * The router is resolved once from Koin, guarded by a lock. Its parameters carry a lambda that
     * reads router later, rather than a value that does not exist yet during resolution.
     */
    private val routerLazy: Lazy<Router> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<Router>(
            Router::class,
            null,
        ) {
            parametersOf(
                RouterParams(applicationContext, this, { router })
            )
        }
    }
    /**
     * Overrides the router required by PrivacyPolicyView, so the first read from either side
     * triggers the Koin lookup.
     */
    override val router: Router
        get() = routerLazy.value

    private val settingsLazy: Lazy<VpnSettings> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin()
            .get<VpnSettings>(
                VpnSettings::class,
                null,
                null,
            )
    }
    private val settings: VpnSettings
        get() = settingsLazy.value

    /**
     * Built at construction and reads settings here, so the lazy settings are in practice resolved
     * when the service is instantiated.
     */
    private val alwaysOnHandler = TunnelFactory(this, settings)

    /**
     * The connector is injected with alwaysOnHandler as its parameter. It is declared lazy, but
     * connectionMachine reads connectionStoreInstance immediately, so resolution happens during
     * construction.
     */
    private val connectionStore = KoinJavaComponent.inject<VpnConnector>(
        VpnConnector::class.java,
        null,
    ) {
        parametersOf(alwaysOnHandler)
    }
    private val connectionStoreInstance: VpnConnector
        get() = connectionStore.value

    /**
     * The Store starts from an empty ConnectionState. Its logging lambda calls message() only when
     * DEBUG is loggable, so the formatting cost is skipped otherwise.
     */
    private val connectionMachine = Store.create(
        ConnectionState(),
        connectionStoreInstance,
        lifecycleRegistry.lifecycle.coroutineScope,
        { message ->
            val tagProvider = vpnTagProvider()
            val logger = Logger.getInstance()
            if (logger.isLoggable(LogLevel.DEBUG)) {
                logger.log(
                    LogLevel.DEBUG,
                    tagProvider.invoke(classTag(this)),
                    LogMessage.Text(message().toString())
                )
            }
        },
    )

    override fun onBind(intent: Intent?): IBinder {
        // VpnService's own onBind returns a binder only for the SERVICE_INTERFACE action. A plain
        // Binder is the fallback, so this never returns null.
        return super.onBind(intent) ?: Binder()
    }

    override fun onCreate() {
        // The dispatcher must see ON_CREATE before super.onCreate, as its contract requires.
        lifecycleRegistry.onServicePreSuperOnCreate()
        super.onCreate()
    }

    override fun onDestroy() {
        // Disconnect is dispatched before the lifecycle is destroyed, so the Store receives it
        // while its scope is still active.
        connectionMachine.dispatch(Disconnect())
        lifecycleRegistry.onServicePreSuperOnDestroy()
        super.onDestroy()
    }

    // This function will be call when user turns another vpn app on or user turn off the vpn.
    override fun onRevoke() {
        // Unlike onDestroy and the stop action, which use the default, this dispatches Disconnect
        // with raiseError = true.
        val tagProvider = vpnTagProvider()
        val logger = Logger.getInstance()
        if (logger.isLoggable(LogLevel.DEBUG)) {
            logger.log(
                LogLevel.DEBUG,
                tagProvider.invoke(classTag(this)),
                LogMessage.Text("onRevoke() called, Vpn interface deactivated!")
            )
        }

        // Vpn interface was deactivated, make sure we clean up.
        connectionMachine.dispatch(Disconnect(raiseError = true))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Only the always-on branch returns START_STICKY. Every other branch reaches
        // START_NOT_STICKY. A null intent matches none of the first three checks, so it lands in
        // else and stops the service.
        when {
            // SERVICE_INTERFACE is the VpnService action the system uses when it starts the
            // service itself, for example for always-on.
            intent?.action == SERVICE_INTERFACE -> {
                val logger = Logger.getInstance()
                if (logger.isLoggable(LogLevel.DEBUG)) {
                    logger.log(
                        LogLevel.DEBUG,
                        TagProvider.Default.invoke(classTag(this)),
                        LogMessage.Text("Always-on action received")
                    )
                }
                handleAlwaysOn()
                return START_STICKY
            }

            // A start action without EXTRA_HOST falls through to else and stops the service. The
            // whole intent is passed to parseConnectParams.
            intent != null && intent.action == ACTION_START_VPN && intent.hasExtra(EXTRA_HOST) -> {
                connectionMachine.dispatch(
                    Connect(intent.parseConnectParams())
                )
            }

            intent?.action == ACTION_STOP_VPN -> {
                connectionMachine.dispatch(Disconnect())
            }

            else -> {
                val tagProvider = vpnTagProvider()
                val failure = IllegalStateException("Should not started without params")
                val message = withThrowable({ null }, failure)
                val logger = Logger.getInstance()
                if (logger.isLoggable(LogLevel.ERROR)) {
                    logger.log(
                        LogLevel.ERROR,
                        tagProvider.invoke(classTag(this)),
                        message.invoke(logger.context)
                    )
                }
                // Stops an instance that was launched without a recognised action, so it does not
                // linger.
                stopSelf()
            }
        }

        return START_NOT_STICKY
    }

    private fun handleAlwaysOn() {
        // The trace message is supplied as a lambda.
        traceEvent(this) {
            "Triggering connection request due to Always-on"
        }

        // Any navigation failure is caught and logged at ERROR rather than crashing. START_STICKY
        // is still returned to the system.
        runCatching {
            router.navigate(
                NavigateCommand(AutoConnect.SystemRequest(AutoConnect.SystemRequest.Source.ALWAYS_ON))
            )
        }.onFailure { failure ->
            val message = withThrowable({ "Unable to handle Always-on action" }, failure)
            val logger = Logger.getInstance()
            if (logger.isLoggable(LogLevel.ERROR)) {
                logger.log(
                    LogLevel.ERROR,
                    TagProvider.Default.invoke(classTag(this)),
                    message.invoke(logger.context)
                )
            }
        }
    }

    companion object {
        /**
         * These action strings must match the checks in onStartCommand.
         */
        private const val ACTION_START_VPN = "quarato.start_vpn"
        private const val ACTION_STOP_VPN = "quarato.stop_vpn"

        /**
         * These extra keys are written by start. Only EXTRA_HOST is tested here directly.
         */
        private const val EXTRA_HOST = "ip_address"
        private const val EXTRA_NODE_NAME = "country"
        private const val EXTRA_NODE_DISPLAY_NAME = "country_name"
        private const val EXTRA_PORT = "port"
        private const val EXTRA_TOKEN = "token"
        private const val EXTRA_PASSWORD = "password"

        /**
         * Sends an explicit intent through startService rather than a foreground start, carrying
         * the config fields as extras.
         */
        fun start(context: Context, request: ServerConfig) {
            context.startService(
                Intent(
                    context,
                    SuperProtoService::class.java
                )
                    .putExtra(EXTRA_HOST, request.ipAddress)
                    .putExtra(EXTRA_NODE_NAME, request.country.code)
                    .putExtra(EXTRA_NODE_DISPLAY_NAME, request.country.name)
                    .putExtra(EXTRA_PORT, request.port)
                    .putExtra(EXTRA_TOKEN, request.token)
                    .putExtra(EXTRA_PASSWORD, request.password)
                    .setAction(ACTION_START_VPN)
            )
        }

        /**
         * Also uses startService, so a service that is not running is first created and then
         * dispatches Disconnect.
         */
        fun stop(context: Context) {
            context.startService(
                Intent(context, SuperProtoService::class.java)
                    .setAction(ACTION_STOP_VPN)
            )
        }
    }
}
