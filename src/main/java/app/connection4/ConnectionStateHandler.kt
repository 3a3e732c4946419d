/*
 * Watches the connection state flow in the given scope and updates related stored flags on key
 * transitions. Every emission, repeats included, first goes to the change listener. Only then does
 * distinctUntilChanged drop consecutive duplicates. Each new state is logged. After that, a
 * Connecting state clears the IKE reconnection flag, and a Connected state marks the interruption
 * store SHOULD_HANDLE and calls onChanged(false). invoke only starts this observation, and each
 * call launches one more collector in the scope.
 */
package app.connection4

import app.callbacks.BooleanListener
import app.callbacks.ChangeListener
import app.callbacks.StateProvider
import app.actions4.TwoArgAction
import app.callbacks4.ZeroArgFunction
import app.interruption.InterruptionStateStore
import app.interruption.result.InterruptionResult
import app.logging2.NoOpLogger as NoopSafeLogger
import app.logging2.SafeLogger
import app.vpn.connection.ConnectionState2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ConnectionStateHandler(
    private val connectionRepository: StateProvider,
    private val sessionStore: InterruptionStateStore,
    private val updateIkeReconnectionState: TwoArgAction,
    private val connectionSettings: BooleanListener,
    private val updateStateFlowSource: ChangeListener,
    private val dispatcher: CoroutineScope,
) : ZeroArgFunction {

    override fun invoke() {
        observeConnectionState()
    }

    fun observeConnectionState() {
        // The cast is unchecked, so it relies on the provider emitting ConnectionState2 values.
        @Suppress("UNCHECKED_CAST")
        (connectionRepository.getState() as Flow<ConnectionState2>)
            .onEach { connectionState -> updateStateFlowSource.onUpdate(connectionState) }
            .distinctUntilChanged()
            .onEach(::safeLogConnectionState)
            .onEach(::resetRequiredStatesIfNecessary)
            .launchIn(dispatcher)
    }

    private fun logInfo(message: () -> String) {
        // When the logger is the no-op one, the message lambda is never run, so the string is not
        // built.
        SafeLogger.instance.takeIf { it !is NoopSafeLogger }
            ?.log("InitConnectionStateUseCase", message.invoke(), false)
    }

    private suspend fun handleConnecting(connectionState: ConnectionState2) {
        if (connectionState is ConnectionState2.Connecting) {
            // Passes false as the new IKE reconnection state whenever a Connecting state arrives.
            updateIkeReconnectionState(false)
            logInfo { "Now, Connecting! Updating IKE_RECONNECTION_STATE = false" }
        }
    }

    private fun handleConnected(connectionState: ConnectionState2) {
        if (connectionState is ConnectionState2.Connected) {
            // The store is updated before onChanged(false), and both happen on each new Connected
            // state.
            sessionStore.update(InterruptionResult.SHOULD_HANDLE)
            connectionSettings.onChanged(false)
            logInfo {
                "Now, Connected! " +
                        "Updating INTERRUPTION_STATE = SHOULD_HANDLE and " +
                        "USER_MANUAL_DISABLE_CONNECTION = false"
            }
        }
    }

    private suspend fun resetRequiredStatesIfNecessary(connectionState: ConnectionState2) {
        // Only one of the two handlers can act per state, since Connecting and Connected are
        // separate subtypes.
        handleConnecting(connectionState)
        handleConnected(connectionState)
    }

    private fun safeLogConnectionState(connectionState: ConnectionState2) {
        logInfo {
            "CONNECTION_STATE = $connectionState"
        }
    }

}
