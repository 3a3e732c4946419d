/*
 * Starts a v2ray connection as a cold flow of messages. The handler casts the incoming action to
 * this command, tells the listener the connection is connecting, and runs the v2ray loop on the
 * injected dispatcher. If the loop started, it reads one value from the provider's flow to check
 * the server. A failed start or an unavailable server emits a V2rayStateEvent with a reason
 * string. Success tells the listener the connection is connected and emits an Enabled message.
 */
package flow

import app.callbacks.EventListener2
import app.events5.Action2
import app.events5.Msg
import app.events5.fromMsg
import app.events5.StateFactory
import app.v2ray.V2RayManager
import app.vpn.connection.ConnectionState
import app.vpn.connection.V2rayConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import logging.LogLevel2
import logging.log
import providers.FlowProvider
import v2rayevents.V2rayStateEvent
import util.logSafely

/**
 * Holds the config that V2RayManager.startLoop receives when the handler's flow is collected.
 */
class StartV2rayCmd(val config: V2rayConfig) : V2rayCmd() {

    class StartV2rayHandler(
            private val store: EventListener2,
            private val flowFactory: FlowProvider,
            private val ioDispatcher: CoroutineDispatcher = Dispatchers.Default
    ) : StateFactory<Action2> {
        override fun createState(action: Action2): Flow<Msg> {
            // The cast is unchecked, so any other Action2 throws ClassCastException here, before a
            // flow is returned.
            return startFlow(action as StartV2rayCmd)
        }

        /**
         * Nothing runs until collection, including the connecting event, and each collection
         * starts the loop again.
         */
        fun startFlow(cmd: StartV2rayCmd): Flow<Msg> = flow<Msg> {
            store.onEvent(ConnectionState.ConnectingState)
            log(LogLevel2.DEBUG) { "v2ray Connecting state emitted" }
            logSafely { "Connecting state emitted" }
            // Only startLoop switches context, because a flow builder must emit from the
            // collector's own context.
            val isRunning = withContext(ioDispatcher) {
                V2RayManager.startLoop(cmd.config)
            }
            log(LogLevel2.DEBUG) { "v2ray isRunning: $isRunning" }
            logSafely { "isRunning: $isRunning" }
            when (isRunning) {
                false -> {
                    log(LogLevel2.DEBUG) { "v2ray failure to start v2ray" }
                    logSafely { "failure to start v2ray" }
                    // On a failed start the server check is skipped, and this flow sends the
                    // listener no further state.
                    emit(V2rayStateEvent("START_PROTOCOL"))
                    log(LogLevel2.DEBUG) { "v2ray OnStopV2rayMsg(isFailed = true) emitted from onFailure" }
                }
                true -> {
                    // Suspends for the first value of a freshly built provider flow, then cancels
                    // that flow.
                    val isServerAvailable = flowFactory().first()
                    log(LogLevel2.DEBUG) { "v2ray isServerAvailable: $isServerAvailable" }
                    logSafely { "isServerAvailable: $isServerAvailable" }
                    when (isServerAvailable) {
                        false -> {
                            log(LogLevel2.DEBUG) { "v2ray failure to start v2ray" }
                            logSafely { "failure to start v2ray" }
                            emit(V2rayStateEvent("SERVER_UNAVAILABLE"))

                            log(LogLevel2.DEBUG) { "v2ray OnStopV2rayMsg(isFailed = true) emitted" }
                        }
                        true -> {
                            // The listener learns of the connected state before the Enabled
                            // message goes downstream.
                            store.onEvent(ConnectionState.ConnectedState)
                            emit(Enabled().fromMsg())
                            log(LogLevel2.DEBUG) { "v2ray Connected state emitted" }
                            logSafely { "Connected state emitted" }
                        }
                    }
                }
            }
        }
    }
}
