/*
 * Runs as a foreground service that gathers VPN connection state from OpenVPN's static VpnStatus
 * callbacks, from a bound strongSwan VpnStateService, and from two injected state-source flows,
 * then republishes it. Engine callbacks go through publishState, which pairs the mapped state with
 * the current network snapshot and hands it to the status reporter. Statuses from the primary flow
 * go through applyStatus, which caches them and fans them out to the state holder, EventBus and
 * local listeners. A second coroutine rebuilds the status notification whenever notification info
 * changes, and an intent with the stop action sends a close command before shutting the service
 * down.
 */
package com.free.allconnect.service

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.IBinder
import android.text.TextUtils
import analytics.logEvent
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import appcommand.AppCommandClient
import com.free.allconnect.event.ConnectionEvent
import command.createCommand
import commandclient.commandClientQualifier
import connectionstate.connectionStateHolder
import crashreport.CrashReporter
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.VpnStatus
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import logger.LogLevel
import logger.log
import network.NetworkStateRepository
import notificationfactory.NotificationAction
import notificationfactory.createForegroundNotification
import notificationfactory.createStatusNotification
import notificationinfo.NotificationInfo
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject
import org.koin.java.KoinJavaComponent
import org.strongswan.android.logic.VpnStateService
import servicestarter.ServiceStarter
import statesource.secondaryStateSourceQualifier
import status.VpnConnectionStatus
import statusmapper.createConnectionStatus
import statusmapper.toConnectionState
import statusmapper.toErrorType
import vpnnotification.NotificationInfoRepository
import vpnnotification.NotificationTitleProvider
import vpnstate.StatusFormatter
import vpnstate.VpnStateSource
import vpnstate.VpnStatusReporter

class AllStateService : LifecycleService(), VpnStatus.StateListener, VpnStateService.VpnStateListener {
    private val binder = ServiceBinder()

    /**
     * Written under lock by serviceConnection and null until the strongSwan service connects;
     * while null, stateChanged does nothing.
     */
    private var vpnService: VpnStateService? = null
    private val lock = Any()
    /**
     * Invoked by applyStatus after each change of the cached state.
     */
    private val listeners = mutableListOf<(ConnectionState) -> Unit>()
    @Volatile
    private var state = ConnectionState.DISABLED
    /**
     * Only its current value is read (network type, name, reachability); the flow itself is never
     * collected here.
     */
    private val stateViewModel by inject<NetworkStateRepository>()
    private val primaryStateSource by inject<VpnStateSource>()

    private val secondaryStateSource by inject<VpnStateSource>(secondaryStateSourceQualifier())

    private val vpnProfileManager by inject<NotificationInfoRepository>()

    private val titleProvider by inject<NotificationTitleProvider>()

    private val statusFormatter by inject<StatusFormatter>()

    private val statusReporter by inject<VpnStatusReporter>()

    private val notificationManager by inject<NotificationManagerCompat>()

    private val commandClient by inject<AppCommandClient>(commandClientQualifier())

    /**
     * startForeground has to come first so the service is foreground before it binds or starts
     * listening; any exception in this block logs the error and stops the service.
     */
    override fun onCreate() {
        runCatching {
        super.onCreate()
            startForegroundNotification()
        bindService(
            Intent(this, VpnStateService::class.java),
            serviceConnection, BIND_AUTO_CREATE
        )
            // OpenVPN reports through this static registry, so the listener must be removed again
            // in onDestroy.
            VpnStatus.addStateListener(this)
        observeProfileState()
        observeStates()
            }.onFailure { error ->
                log(LogLevel.ERROR, error) { "start foreground service too late or in the background" }
                stopSelf()
            }
    }

    override fun onDestroy() {
        // The service may not be bound when onCreate failed before bindService.
        runCatching { unbindService(serviceConnection) }
        super.onDestroy()
        VpnStatus.removeStateListener(this)
        // Unregisters from the strongSwan service only if it connected; if it never did, nothing
        // is unregistered.
        vpnService?.unregisterListener(this)
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // Matches the action set by createStopIntent, which the notification's stop button also
        // uses.
        if (intent?.action == "stop_service") {
            stopVpnService()
        }
        // START_STICKY asks the system to recreate the service if its process is killed.
        return START_STICKY
    }

    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        return binder
    }

    override fun setConnectedVPN(uuid: String?) = Unit

    private fun observeProfileState() {
        lifecycleScope.launch {
            // collectLatest cancels a notification build still in progress when newer info
            // arrives.
            vpnProfileManager.notificationInfo().collectLatest { profile ->
                buildNotification(profile)
            }
        }
    }

    private fun handleErrorState(
        errorState: VpnStateService.ErrorState?,
        error_type: VpnConnectionStatus.Disconnected.ErrorType
    ) {
        // Auth, lookup and peer-auth failures become AUTH_ERROR and every other error state
        // becomes DISABLED; in both cases the mapped error type is passed along unchanged.
        when (errorState) {
            VpnStateService.ErrorState.AUTH_FAILED,
            VpnStateService.ErrorState.LOOKUP_FAILED,
            VpnStateService.ErrorState.PEER_AUTH_FAILED,
            -> publishState(ConnectionState.AUTH_ERROR, error_type)

            else -> publishState(ConnectionState.DISABLED, error_type)
        }
    }

    private fun handleNotConnected() {

        val value = stateViewModel.state.value
        // Uses the current network snapshot to tell an unreachable network apart from an ordinary
        // disconnect, which gets the default OTHER error type.
        if (value.isUnreachable) {
            publishState(ConnectionState.DISABLED, error_type = VpnConnectionStatus.Disconnected.ErrorType.UNREACHABLE)
        } else {

            publishState(ConnectionState.DISABLED)

        }
    }

    private suspend fun buildNotification(info: NotificationInfo) {
        val title = titleProvider()
        // The stop button is attached only when the profile marks its action visible.
        val item: NotificationAction? = if (info.action.isVisible) {
            NotificationAction(
                info.action.text,
                createStopPendingIntent()
            )
        } else {
            null
        }
        createStatusNotification(
            this,
            title,
            info.title,
            info.text,
            info.smallIcon,
            info.largeIcon,
            info.color,
            info.subText,
            item
        ).let { notification -> notificationManager.notify(NOTIFICATION_ID, notification) }
    }

    private fun startForegroundNotification() {
        titleProvider().let { title ->
            startForeground(
                NOTIFICATION_ID, createForegroundNotification(this, title)
            )
        }
    }

    private fun stopVpnService() {
        lifecycleScope.launch {
            // send suspends, so foreground removal and stopSelf run only after the close command
            // call returns.
            commandClient.send(createCommand("close"))
            ServiceCompat.stopForeground(this@AllStateService, ServiceCompat.STOP_FOREGROUND_REMOVE)
            notificationManager.cancel(NOTIFICATION_ID)
            stopSelf()
        }

    }

    private fun applyStatus(status: VpnConnectionStatus) {
        val state = toConnectionState(status)
        // Repeated states are dropped: for example, two CONNECTED statuses in a row fire the event
        // and listeners only once.
        if (this.state == state) return
        try {
            this.state = state
            // The success event is logged once per transition into CONNECTED, not on every status.
            if (this.state == ConnectionState.CONNECTED) {
                logEvent("BelnoViaSuccess")
            }
            connectionStateHolder().update(state)
            EventBus.getDefault().post(ConnectionEvent(state))
            listeners.forEach { listener ->
                listener(state)
            }
        } catch (exception: Exception) {
            CrashReporter.report(exception)
        }
    }

    private fun publishState(
        state: ConnectionState,
        error_type: VpnConnectionStatus.Disconnected.ErrorType = VpnConnectionStatus.Disconnected.ErrorType.OTHER
    ) {

        // Network type and name come from a snapshot taken at the time of the call, not from the
        // engine.
        val value = stateViewModel.state.value
        statusReporter.report(
            createConnectionStatus(
                state, value.networkType, error_type, value.networkName,
                statusFormatter.format()
            )
        )
    }

    private fun createStopPendingIntent(): PendingIntent {
        // Request code 0 together with FLAG_UPDATE_CURRENT means every call reuses one
        // PendingIntent; FLAG_IMMUTABLE keeps other apps from altering it.
        return PendingIntent.getService(
            this, 0, createStopIntent(this),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun observeStates() {
        lifecycleScope.launch {
            primaryStateSource.state.collect { status ->
                applyStatus(status)
            }
        }
        lifecycleScope.launch {
            secondaryStateSource.state.collect { status ->

                val value = stateViewModel.state.value
                // Only Disconnected statuses get their network type and name overwritten from the
                // snapshot; all other statuses are reported unchanged.
                val error_message = (status as? VpnConnectionStatus.Disconnected)?.copy(
                    networkType = value.networkType,

                    networkName = value.networkName,
                ) ?: status

                statusReporter.report(
                    error_message
                )
            }
        }
    }

    override fun updateState(
        state: String,
        logmessage: String?,
        localizedResId: Int,
        level: ConnectionStatus?,
        intent: Intent?
    ) {

        // A TUN open failure is treated as missing VPN permission; the early return skips level
        // mapping for that update.
        if (!TextUtils.isEmpty(logmessage) && logmessage!!.contains("Cannot open TUN")) {
            AllConnectService.onNoPermissionGranted(this)
            return
        }

        // All four start and connecting levels collapse to CONNECTING, while a null level or any
        // unlisted level leaves the published state unchanged.
        when (level) {
            ConnectionStatus.LEVEL_START,
            ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT,
            ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED,
            ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
            -> {
                publishState(ConnectionState.CONNECTING)
            }

            ConnectionStatus.LEVEL_AUTH_FAILED -> {
                // OpenVPN auth failures report AUTH_ERROR both as the state and as the error type.
                publishState(ConnectionState.AUTH_ERROR, VpnConnectionStatus.Disconnected.ErrorType.AUTH_ERROR)
            }

            ConnectionStatus.LEVEL_CONNECTED -> {
                publishState(ConnectionState.CONNECTED)
            }

            ConnectionStatus.LEVEL_NOTCONNECTED -> {
                handleNotConnected()
            }

            // UNKNOWN_LEVEL is reported as a plain DISABLED state with the default OTHER error
            // type, without the reachability check used for NOTCONNECTED.
            ConnectionStatus.UNKNOWN_LEVEL -> {
                publishState(ConnectionState.DISABLED)
            }

            else -> Unit // Do nothing for other states if any
        }
    }

    override fun stateChanged() {
        vpnService?.let { service ->
            val state = service.state
            val errorState = service.errorState

            // The error type is derived before branching, but only the DISABLED branch uses it.
            val error_type = toErrorType(errorState)

            when (state) {
                VpnStateService.State.DISABLED -> {
                    handleErrorState(errorState, error_type)
                }

                VpnStateService.State.CONNECTING -> {
                    publishState(ConnectionState.CONNECTING)
                }

                VpnStateService.State.CONNECTED ->
                    publishState(ConnectionState.CONNECTED)

                VpnStateService.State.DISCONNECTING -> {
                    publishState(ConnectionState.DISCONNECTING)
                }

                else -> {
                    // Do nothing for other states if any
                }
            }
        }
    }

    inner class ServiceBinder : Binder()

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, ibinder: IBinder) {
            // Cast the binder returned by the state service's onBind and keep its service.
            val service = (ibinder as VpnStateService.LocalBinder).service
            // The lock guards only the write; the service is registered as a listener after the
            // reference is stored.
            synchronized(lock) {
                vpnService = service
            }
            // Register this service as a state listener.
            service.registerListener(this@AllStateService)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            synchronized(lock) {
                // Clearing the reference makes later stateChanged calls no-ops until the service
                // reconnects.
                vpnService = null
            }
        }
    }

    enum class ConnectionState {
        LOADING, DISABLED, CONNECTING, CONNECTED, DISCONNECTING, AUTH_ERROR
    }

    companion object {
        /**
         * Shared by startForeground, the status notification and cancel, so all three act on one
         * notification.
         */
        const val NOTIFICATION_ID = 199

        @JvmStatic
        fun start() = KoinJavaComponent.get<ServiceStarter>(ServiceStarter::class.java).let {
            it.start(AllStateService::class.java)
        }

        fun createStopIntent(context: Context) =
            Intent(context, AllStateService::class.java).apply {
                action = "stop_service"
            }
    }
}
