/*
 * Runs a started Android service that turns start intents into connect and stop events for a
 * ServiceViewModel and starts or stops the IKEv2, OpenVPN or SuperProto tunnels on its behalf. A
 * start intent goes from onStartCommand to a ConnectEvent. The injected Logic calls back through
 * ServiceCallbacks to launch the chosen protocol or stop the service. Connection state from
 * StateRepository is fed into the view model as ConnectionStateEvent, and the view model's state
 * is mapped and pushed to AllConnectStateController. The companion object builds the intents that
 * callers use to drive all of this.
 */
package com.free.allconnect.service

import action.ServerAction
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import com.quarato.feature.legacy.domain.entity.AllConnectStateController
import com.quarato.feature.legacy.domain.entity.AllConnectToAllStateServiceState
import com.quarato.feature.vpn.superproto.presentation.SuperProtoService
import config.VpnConfig
import control.VpnCallbacks
import control.readStatFlowCommands
import de.blinkt.openvpn.core.OpenVPNService
import event.ConnectEvent
import event.ConnectionStateEvent
import event.StopEvent
import extras.readServer
import keys.ExtraKeys
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import launcher.OpenVpnProtocol
import launcher.startIkev2
import launcher.startOpenVpn
import logging.LogLevel
import logging.LogMessage
import logging.Logger
import logging.TagFormatter
import logging.tagOf
import logic.Logic
import logtags.serviceTagFormatter
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.strongswan.android.logic.CharonVpnService
import repository.StateRepository
import server.VpnProtocol
import state.ServiceState
import state.activeConnectionOf
import state.routeOf
import store.InputsFlowImpl
import store.ServiceViewModel

class AllConnectService : LifecycleService() {
    /**
     * Built lazily on first access, which happens in onCreate. By then the constructor has set
     * callbacks, which Logic receives through Koin parameters. The view model runs on the
     * lifecycle coroutine scope.
     */
    private val viewModel: ServiceViewModel by lazy {
        val service = this@AllConnectService
        val serviceViewModel = ServiceViewModel
        val storeState = ServiceState()
        val router = service.inject<Logic> { parametersOf(service.callbacks) }.value
        val flowInteractor = InputsFlowImpl(router)
        val scope = lifecycle.coroutineScope
        serviceViewModel.create(
            storeState,
            flowInteractor,
            scope,
        ) { message ->
            val tagFormatter = serviceTagFormatter()
            val level = LogLevel.DEBUG
            // takeIf yields null when DEBUG is not loggable, so the message lambda is never
            // evaluated in that case.
            val logger = Logger.get().takeIf { it.isLoggable(level) }
            logger?.log(level, tagFormatter.invoke(tagOf(service)), LogMessage.Text(message()))
        }
    }
    private val callbacks = ServiceCallbacks(this)

    private val stateController: AllConnectStateController by inject()

    private val stateRepository: StateRepository by inject()

    /**
     * Returning null means clients cannot bind, and the service is driven only through
     * startService intents.
     */
    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return null
    }

    override fun onCreate() {
        super.onCreate()
        val level = LogLevel.DEBUG
        val tagFormatter = TagFormatter.Default
        val logger = Logger.get().takeIf { it.isLoggable(level) }
        logger?.log(level, tagFormatter.invoke(tagOf(this)), LogMessage.Text("AllConnectService onCreate"))
        // Forwards every connection state change to the view model
        stateRepository
            .state
            .onEach { viewModel.accept(ConnectionStateEvent(it)) }
            .launchIn(lifecycleScope)
        // Called after the repository collection is launched, and both flows are cancelled with
        // lifecycleScope when the service is destroyed.
        observeState()
    }

    override fun onDestroy() {
        super.onDestroy()
        val level = LogLevel.DEBUG
        val tagFormatter = TagFormatter.Default
        val logger = Logger.get().takeIf { it.isLoggable(level) }
        logger?.log(level, tagFormatter.invoke(tagOf(this)), LogMessage.Text("AllConnectService onDestroy"))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        // The system may deliver a null intent when it restarts a sticky service. A null intent or
        // a missing action is ignored and asks not to be restarted.
        val action = intent?.action ?: return START_NOT_STICKY
        return when (action) {
            "com.free.allconnect.ACTION_STOP" -> stopVpn()
            "com.free.allconnect.ACTION_STOP_DELAY" -> stopVpnDelayed()
            else -> handleAction(action, intent.extras ?: bundleOf())
        }
    }

    private fun sendStopAction() {
        viewModel.accept(StopEvent)
    }

    /**
     * Any action other than the two stop actions is treated as a server action. The action string,
     * point id, stat commands and server read from the extras are packed into one ConnectEvent.
     * Missing extras arrive here as an empty Bundle.
     */
    private fun handleAction(action: String, bundle: Bundle): Int {
        val pointId = bundle.getString(ExtraKeys.POINT_ID, "")
        val statFlowCommands = readStatFlowCommands(bundle)
        val from = readServer(bundle)

        viewModel.accept(
            ConnectEvent(
                pointId = pointId,
                serverAction = action,
                server = from,
                statFlowCommands = statFlowCommands,
            ),
        )
        // Sticky, so the system may recreate the service after a kill, which arrives as the
        // null-intent case above.
        return START_STICKY
    }

    private fun startSuperProtocol(config: VpnConfig) {
        // Throws IllegalStateException below API 23, so the SUPER protocol cannot start on older
        // devices.
        check(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            "not possible run protocol on this version"
        }
        SuperProtoService.start(this, config)
    }

    private fun stopCharonVpn() {
        val intent = Intent(this, CharonVpnService::class.java)
            .setAction("org.strongswan.android.CharonVpnService.DISCONNECT")
        startService(intent)
    }

    private fun stopOpenVpn() {
        val intent = Intent(this, OpenVPNService::class.java)
            .setAction("de.blinkt.openvpn.DISCONNECT_VPN")
        startService(intent)
    }

    private fun disconnectSuperProto() {
        SuperProtoService.stop(this)
    }


    /**
     * Sends StopEvent first, then sends disconnect intents to both the strongSwan and OpenVPN
     * services whichever one is running. SuperProto is stopped only on API 23 and above, the same
     * bound that startSuperProtocol enforces.
     */
    private fun stopVpn(): Int {
        sendStopAction()
        stopCharonVpn()
        stopOpenVpn()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) disconnectSuperProto()

        return START_NOT_STICKY
    }

    /**
     * The view model gets StopEvent at once, and the tunnels are torn down 500 ms later. Because
     * lifecycleScope is cancelled in onDestroy, the delayed stopVpn runs only if the service is
     * still alive when the delay ends.
     */
    private fun stopVpnDelayed(): Int {
        sendStopAction()
        // Stops all protocols once the delay has passed
        lifecycleScope.launch {
            delay(stopDelayMillis)
            stopVpn()
        }
        return START_NOT_STICKY
    }

    // Publishes the service state to the controller while a connection is present
    private fun observeState() {
        // States without an active connection are dropped, so the controller keeps the last
        // connected snapshot. distinctUntilChanged skips updates whose mapped route, active flag
        // and timer are equal to the previous ones.
        viewModel
            .state
            .filter { activeConnectionOf(it) != null }
            .map { AllConnectToAllStateServiceState(route = routeOf(it), isActive = it.isActive, timer = it.timer) }
            .distinctUntilChanged()
            .onEach(stateController::update)
            .launchIn(lifecycleScope)
    }

    /**
     * Handed to Logic as its VpnCallbacks, and it holds the service so it can start protocols from
     * the service's context.
     */
    class ServiceCallbacks(
        private val service: AllConnectService,
    ) : VpnCallbacks {
        override fun stop() {
            // Ends this service only, and the tunnels themselves are stopped through stopVpn.
            service.stopSelf()
        }

        override fun start(vpnType: VpnProtocol, config: VpnConfig) {
            // The when covers every VpnProtocol case listed. UDP and TCP OpenVPN share one
            // launcher and differ only in the OpenVpnProtocol argument.
            when (vpnType) {
                VpnProtocol.IKEV2 -> {
                    startIkev2(service, config)
                }
                VpnProtocol.OPEN_VPN_UDP -> {
                    startOpenVpn(service, config, OpenVpnProtocol.UDP)
                }
                VpnProtocol.OPEN_VPN_TCP -> {
                    startOpenVpn(service, config, OpenVpnProtocol.TCP)
                }
                VpnProtocol.SUPER -> {
                    service.startSuperProtocol(config)
                }
            }
        }
    }

    companion object {
        /**
         * 0.5 s, that is 500 ms, used by stopVpnDelayed between StopEvent and the protocol
         * disconnects.
         */
        val stopDelayMillis: Duration = 0.5.toDuration(DurationUnit.SECONDS)

        /**
         * The ServerAction's action string becomes the intent action and so reaches handleAction;
         * the extras carry the point id, server and stat commands.
         */
        fun start(context: Context, extras: Bundle, serverAction: ServerAction) {
            context.startService(
                Intent(context, AllConnectService::class.java)
                    .setAction(serverAction.action)
                    .putExtras(extras),
            )
        }

        fun disconnect(context: Context) {
            // The same as stopDelayed: the view model is stopped first and the tunnels about half
            // a second later.
            stopDelayed(context)
        }

        /**
         * Immediate stop: StopEvent and all protocol disconnects are sent in one onStartCommand
         * call.
         */
        fun stop(context: Context) {
            context.startService(
                Intent(context, AllConnectService::class.java)
                    .setAction("com.free.allconnect.ACTION_STOP"),
            )
        }

        fun stopDelayed(context: Context) {
            context.startService(
                Intent(context, AllConnectService::class.java)
                    .setAction("com.free.allconnect.ACTION_STOP_DELAY"),
            )
        }
    }
}
