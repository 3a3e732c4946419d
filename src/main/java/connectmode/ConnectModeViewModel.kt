package connectmode

import app.connection.command.CommandRouter
import command.LogAnalyticsEventCmd
import app.connection.command.LogClickHouseEventCmd
import app.vpn.connection.ConnectionState2
import events.createEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import messages.mainReducer
import mvi.asFlow
import mvi.commandMsg
import mvi.dispatch
import app.state8.ConnectViewState
import viewmodel.BaseViewModel

class ConnectModeViewModel(
    commandHandler: CommandRouter
) : BaseViewModel<ConnectViewState>(
    initialState = ConnectViewState(),
    commandRouter = commandHandler
) {
    /**
     * Each access builds a new cold flow; every collector gets the connection state of each
     * emitted view state, including repeated equal values.
     */
    val connectionState: Flow<ConnectionState2>
        get() = object : Flow<ConnectionState2> {
            override suspend fun collect(collector: FlowCollector<ConnectionState2>) {
                this@ConnectModeViewModel
                    .asFlow()
                    .collect { state ->
                        collector.emit(state.connectionState)
                    }
            }
        }

    fun setConnectMode(
        connectMode: String,
        setDefOnly: Boolean = false,
    ) {
        // The analytics event is logged on every call, the ClickHouse event only when setDefOnly
        // is true.
        dispatch(
            commandMsg(
                LogAnalyticsEventCmd(connectMode.createEvent())
            )
        )
        if (setDefOnly) {
            dispatch(
                commandMsg(
                    LogClickHouseEventCmd(connectMode)
                )
            )
        }
    }

    /**
     * Runs at construction, so mainReducer is dispatched before any setConnectMode call.
     */
    init {
        dispatch(mainReducer)
    }
}
