/*
 * View model for the connect-mode screen, starting from a default ConnectViewState. Commands go to
 * the injected handler through BaseViewModel. It exposes the connection state as a flow derived
 * from the current state. Choosing a mode dispatches analytics logging commands. Construction
 * dispatches mainReducer once.
 */
package connectmode

import app.command2.LogAnalyticsEventCmd
import app.events5.Action2
import app.events5.Msg
import app.connection.command.LogClickHouseEventCmd
import app.vpn.connection.ConnectionState2
import analytics3.createEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import messages.mainReducer
import app.events5.currentState as asFlow
import mvi.commandMsg
import app.events5.dispatch
import entities.ConnectViewState
import viewmodel.BaseViewModel

class ConnectModeViewModel(
    commandHandler: (Action2) -> Flow<Msg>
) : BaseViewModel<ConnectViewState>(
    initialState = ConnectViewState(),
    commandRouter = commandHandler
) {
    /**
     * A new cold flow on each access. Each collector runs its own collection of the state and
     * re-emits every state's connectionState, repeats included.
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
        // The analytics event is always logged first, whatever setDefOnly is.
        dispatch(
            commandMsg(
                LogAnalyticsEventCmd(connectMode.createEvent())
            )
        )
        // The ClickHouse event is dispatched only when setDefOnly is true, so it always follows
        // the analytics event.
        if (setDefOnly) {
            dispatch(
                commandMsg(
                    LogClickHouseEventCmd(connectMode)
                )
            )
        }
    }

    init {
        dispatch(mainReducer)
    }
}
