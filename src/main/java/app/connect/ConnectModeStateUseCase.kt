/*
 * Pairs the current connect mode with the list of available modes and emits them as
 * ConnectModeState values. Both supplier outputs are cast to typed flows and joined by combine2
 * into pairs. Repeated equal pairs are dropped, each new pair is logged through SafeLogger and
 * again at DEBUG level through Logger, and then it is wrapped and emitted.
 */
package app.connect

import app.velvevio.combine2
import app.connect3.ConnectModeState
import logging.LogContext
import logging.LogLevel2
import logging.LogMessage
import logging.LogMessageProvider
import logging.LogTags
import logging.Logger
import app.logging2.NoopLogger
import app.logging2.SafeLogger
import app.model2.ConnectMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach

class ConnectModeStateUseCase(
    private val modesSource: VoidSupplier,
    private val stateSource: VoidCallback
) : VoidFunction {
    override fun invoke(): Flow<ConnectModeState> {
        // Argument order fixes the pair as (mode, modes), which the destructuring in onEach and
        // collect depends on.
        val combined = combine2(
            stateSource.invoke() as Flow<ConnectMode>,
            modesSource.invoke() as Flow<List<ConnectMode>>,
            ::Pair
        )

        // distinctUntilChanged compares whole pairs, so a pair equal to the previous one yields no
        // second log line and no duplicate state.
        val withLogging: Flow<Pair<ConnectMode, List<ConnectMode>>> = combined
            .distinctUntilChanged()
            .onEach { (mode, modes) ->
                val logger = SafeLogger.current().takeUnless { it is NoopLogger }
                logger?.log(
                    "GetConnectModeStateUseCase",
                    "CURRENT CONNECT MODE is $mode and AVAILABLE MODES are $modes",
                    false
                )
            }

        // Each collector of the returned flow runs its own collection of the whole chain above.
        return object : Flow<ConnectModeState> {
            override suspend fun collect(collector: FlowCollector<ConnectModeState>) {
                withLogging.collect { (mode, modes) ->
                    val level = LogLevel2.DEBUG
                    val tags = LogMessageProvider.Default
                    val message: (LogContext) -> LogMessage = {
                        LogMessage.Text("selected mode: $mode, available modes: $modes")
                    }
                    val logger = Logger.current().takeIf { it.isEnabled(level) }
                    if (logger != null) {
                        logger.log(
                            level,
                            tags.invoke(LogTags.of(this@ConnectModeStateUseCase)),
                            message(logger.context)
                        )
                    }
                    collector.emit(ConnectModeState(mode, modes))
                }
            }
        }
    }
}
