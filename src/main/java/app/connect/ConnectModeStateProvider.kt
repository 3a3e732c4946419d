/*
 * Turns the stream of server states into a shared list of connect modes the chosen server can
 * serve. For each server state it reads a connection setting and the ping feature flag, picks a
 * server with them and, when that server lists services, narrows every mode to those services.
 * Modes left with no services are dropped. The result is shared, so all subscribers use one
 * upstream collection and a late subscriber gets the latest list at once.
 */
package app.connect

import app.checkout.ProductMapper
import app.connect3.Server
import app.connect3.ServersDataStore
import app.connect3.ServersState
import app.connect3.pickServer
import app.featuretoggle.ResolvedFeatureConfig
import app.flow4.Fetcher
import logging.LogContext
import logging.LogLevel2
import logging.LogMessage
import logging.LogMessageProvider
import logging.LogTags
import logging.Logger
import app.model2.ConnectMode
import app.model2.ProtocolMapper
import app.model2.ServersData
import app.subscription3.DeeplinkSource
import feature.ping.PingLogicFeature
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.shareIn

class ConnectModeStateProvider internal constructor(
    val checker: ProductMapper,
    private val modeRepository: Fetcher,
    val connectionSettings: DeeplinkSource,
    scope: CoroutineScope
) : VoidSupplier {
    /**
     * Assigned only in init; invoke hands out this same shared instance on every call.
     */
    private val stateFlow: SharedFlow<List<ConnectMode>>

    override fun invoke(): SharedFlow<List<ConnectMode>> {
        return stateFlow
    }

    init {
        val serverFlow: Flow<ServersState> = modeRepository.fetch(ServersDataStore.instance)
        val stateStream: Flow<List<ConnectMode>> = object : Flow<List<ConnectMode>> {
            override suspend fun collect(collector: FlowCollector<List<ConnectMode>>) {
                serverFlow.collect { state ->
                    val settingEnabled: Boolean = connectionSettings.invoke().first()
                    val isPingEnabled = (checker.map(PingLogicFeature).first() as ResolvedFeatureConfig<*>).isEnabled
                    val server: Server = state.pickServer(settingEnabled, isPingEnabled)
                    var modes: List<ConnectMode> = state.serversData.data.modes

                    // An empty serviceData leaves the modes untouched, so only the empty-services
                    // filter below applies.
                    if (server.serviceData.isNotEmpty()) {
                        val masked = server.serviceData
                            .map { ProtocolMapper.toConnectProtocol(it) }
                            .toSet()

                        // Keep only the services the picked server supports
                        val maskedModes = modes.map {
                            // For example, services [A, B, C] against a mask of {B, C} become [B,
                            // C], kept in the mode's own order; a mask of {D} leaves [] and the
                            // mode is dropped later.
                            it.copy(services = it.services.intersect(masked).toList())
                        }

                        val level = LogLevel2.DEBUG
                        val tags = LogMessageProvider.Default
                        val message: (LogContext) -> LogMessage = {
                            LogMessage.Text("filtered modes: $maskedModes")
                        }
                        // The message lambda runs only when a current logger exists and has DEBUG
                        // enabled.
                        val logger = Logger.current().takeIf { it.isEnabled(level) }
                        if (logger != null) {
                            logger.log(
                                level,
                                tags.invoke(LogTags.of(this@ConnectModeStateProvider)),
                                message(logger.context)
                            )
                        }
                        modes = maskedModes
                    }

                    // Runs on both paths, so a mode with an empty service list is never emitted,
                    // masked or not.
                    collector.emit(modes.filter { it.services.isNotEmpty() })
                }
            }
        }

        // WhileSubscribed() with no arguments stops upstream collection as soon as the last
        // subscriber leaves; replay of 1 keeps the last list for new subscribers.
        stateFlow = stateStream.shareIn(
            scope,
            SharingStarted.WhileSubscribed(),
            1
        )
    }
}
