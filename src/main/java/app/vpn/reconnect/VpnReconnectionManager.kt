/*
 * Watches the VPN connection state and an IKE reconnection flag, and restarts the VPN service in
 * the background when either calls for it. startMonitoring launches two collectors in the injected
 * scope. A change of connection state to Disabled that passes the checks marks the interruption
 * HANDLED, sends an analytics event and schedules work, then reconnects after a 10-second wait if
 * the checks still pass. A true IKE emission is handled at once. Both paths share the interruption
 * store and the IKE flag, which each path reads and writes.
 */
package app.vpn.reconnect

import android.content.Context
import android.net.VpnService
import analytics3.Event
import analytics3.NameValidator
import app.callbacks.ModelStateProvider
import app.callbacks.StateProvider
import app.callbacks4.ZeroArgFunction
import app.checkout.ProductMapper
import app.featuretoggle.ResolvedFeatureConfig
import app.features.IkeFeatureKeys
import app.features.InterruptionFeatureKeys
import app.foreground.ResultSupplier
import app.actions4.TwoArgAction
import app.actions4.ZeroArgAction
import app.info2.ServiceStarter
import app.interruption.InterruptionStateStore
import app.interruption.result.InterruptionResult
import app.lifecycle5.AppVisibility
import app.logging2.NoOpLogger as NoOpSafeLogger
import app.logging2.SafeLogger
import app.service.command.ServiceCommand
import logging.ConnectionSource
import app.vpn.connection.ConnectionState2 as ConnectionState
import app.vpn.helper.VpnLaunchHelper
import com.quarato.feature.vpn.connection.presentation.VpnControlService
import invocation.Invocation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

class VpnReconnectionManager(
    private val context: Context,
    private val scope: CoroutineScope,
    private val connectionStatus: ResultSupplier<StateFlow<AppVisibility>>,
    private val connectionState: StateProvider,
    private val connectionFlowFactory: ZeroArgAction,
    private val featureFlags: ProductMapper,
    private val ikeReconnectionState: ModelStateProvider,
    private val interruptionState: InterruptionStateStore,
    private val analyticsLogger: ConnectionSource,
    private val workScheduler: Invocation,
    private val ikeStateSetter: TwoArgAction,
    private val vpnServiceStarter: ServiceStarter,
) : ZeroArgFunction {

    companion object {
        /**
         * Wait between detecting an interruption and re-checking before a reconnect.
         */
        val delayMillis: Duration = 10.seconds
    }

    override operator fun invoke() {
        startMonitoring()
    }

    /**
     * Each call launches another pair of collectors in scope, so calling it twice handles each
     * event twice.
     */
    fun startMonitoring() {
        startReconnectionStateMonitor()
        observeIkeReconnectionRequests()
    }

    private suspend fun handleIkeReconnection() {
        // Marking HANDLED first makes the state monitor skip a Disabled state that arrives while
        // this runs, because shouldHandleReconnectionState checks the store.
        setInterruptionHandled()

        // True means skip: the IKE feature is off, or the IKE flag is not set. Either way the
        // flag is cleared and no reconnect is made.
        if (isIkeReconnectionRequested()) {
            logInterruption { "SKIPPED HANDLING IKE RECONNECTION" }
            resetIkeReconnectionState()
            return
        }

        logInterruption { "Handling IKE RECONNECTION" }
        scheduleReconnectionWork("ike_reconnection_requested")

        requestReconnect(
            ServiceCommand.StartConnection.ConnectionStartReason.IKE_RECONNECTION_REQUEST
        )

        // The flag is cleared after the reconnect request as well as on the skip path, so one true
        // emission is handled once.
        resetIkeReconnectionState()
    }

    private suspend fun handleInterruptionIfNecessary(connection: ConnectionState) {
        // True means skip. For example, a switch to Disabled with any reason but VpnRevoked, while
        // the app is in the background, the feature is on, the IKE flag is false and the store is
        // not HANDLED, gets past this line.
        if (shouldHandleReconnectionState(connection)) return

        logInterruption { "INTERRUPTION DETECTED!" }
        setInterruptionHandled()

        scheduleReconnectionWork("interruption_occurred")

        // Reconnection runs after the delay, and only if the conditions checked then still allow it.
        logInterruption {
            "INTERRUPTION handling will occur after $delayMillis only when the appropriate conditions are fulfilled."
        }

        // This suspends inside onEach, so the state collector takes no new emission for the 10
        // seconds.
        invokeAfterDelay {
            if (shouldHandleInterruption()) {
                logInterruption { "SKIPPING RECONNECTION ATTEMPT AFTER INTERRUPTION" }
            } else {
                requestReconnect(
                    ServiceCommand.StartConnection.ConnectionStartReason.INTERRUPTION
                )
            }
        }
    }

    private suspend fun scheduleReconnectionWork(eventName: String) {
        // The analytics event is sent before the work is scheduled, under the same name.
        analyticsLogger.send(Event.create(NameValidator.validateName(eventName)))
        workScheduler(eventName)
    }

    private fun logInterruption(message: () -> String) {
        // The message lambda is built only when a real logger is set, so no strings are made under
        // the no-op logger.
        val logger = SafeLogger.current().takeIf { it !is NoOpSafeLogger }
        logger?.log("HandleConnectionInterruptedUseCase", message(), false)
    }

    private suspend fun invokeAfterDelay(action: suspend () -> Unit) {
        delay(delayMillis)
        action()
    }

    private suspend fun shouldHandleInterruption(): Boolean {
        // The cast throws if the feature flow's first value is not a ResolvedFeatureConfig.
        val isInterruptionEnabled = featureFlags.map(InterruptionFeatureKeys.INTERRUPTION)
            .first()
            .let { (it as ResolvedFeatureConfig<*>).isEnabled }

        if (!isInterruptionEnabled) return true

        // This re-check leaves out the VpnRevoked and HANDLED tests: HANDLED was set just before
        // the wait, so testing it here would always skip.
        val isVpnConnected = connectionState.state.first() !is ConnectionState.Disabled

        // If VPN is not disabled OR app is visible on the screen OR IKE reconnection is requested,
        // skip handling the interruption. Otherwise, handle it.
        return isVpnConnected ||
            connectionStatus().value == AppVisibility.Foreground ||
            (ikeReconnectionState.state.first() as Boolean)
    }

    private suspend fun shouldHandleReconnectionState(connection: ConnectionState): Boolean {
        val isInterruptionEnabled = featureFlags.map(InterruptionFeatureKeys.INTERRUPTION)
            .first()
            .let { (it as ResolvedFeatureConfig<*>).isEnabled }
        // Kotlin smart-casts connection to Disabled after the second test, which makes reason
        // readable.
        return !isInterruptionEnabled ||
            connection !is ConnectionState.Disabled ||
            connection.reason == ConnectionState.Disabled.DisabledReason.VpnRevoked ||
            connectionStatus().value == AppVisibility.Foreground ||
            (ikeReconnectionState.state.first() as Boolean) ||
            interruptionState.state.first() == InterruptionResult.HANDLED
    }

    private suspend fun isIkeReconnectionRequested(): Boolean {
        val isIkeReconnectionEnabled = featureFlags.map(IkeFeatureKeys.IKE_RECONNECTION)
            .first()
            .let { (it as ResolvedFeatureConfig<*>).isEnabled }

        if (!isIkeReconnectionEnabled) return true
        return !(ikeReconnectionState.state.first() as Boolean)
    }

    /**
     * distinctUntilChanged stops an equal repeated state from being handled again, and the
     * unchecked cast assumes the provider emits ConnectionState2 values.
     */
    private fun startReconnectionStateMonitor() {
        @Suppress("UNCHECKED_CAST")
        (connectionState.state as Flow<ConnectionState>)
            .distinctUntilChanged()
            .onEach(::handleInterruptionIfNecessary)
            .launchIn(scope)
    }

    private fun observeIkeReconnectionRequests() {
        (connectionFlowFactory() as Flow<*>)
            .onEach { if (it == true) handleIkeReconnection() }
            .launchIn(scope)
    }

    private suspend fun resetIkeReconnectionState() {
        ikeStateSetter(false)
        logInterruption { "Updating IKE_RECONNECTION_STATE = false" }
    }

    private fun setInterruptionHandled() {
        interruptionState.update(InterruptionResult.HANDLED)
        logInterruption { "Updating INTERRUPTION_STATE = HANDLED" }
    }

    private fun requestReconnect(
        reason: ServiceCommand.StartConnection.ConnectionStartReason
    ) {
        // prepare returns null only when the app already holds VPN consent. Otherwise consent
        // needs a user-facing intent, which a background start cannot show.
        if (VpnService.prepare(context) == null) {
            logInterruption {
                "ATTEMPTING TO RECONNECT DUE TO ${reason.name}"
            }
            vpnServiceStarter.startBackgroundService(
                VpnControlService.isServiceRunning,
                VpnControlService::class.java,
                "com.quarato.ACTION_START_CONNECTION",
                VpnLaunchHelper.bundleForReason(reason, "reason_background_start"),
            )
        } else {
            logInterruption {
                "VPN PERMISSION REVOKED! NOT ATTEMPTING TO RECONNECT"
            }
        }
    }
}
