/*
 * Turns each distinct server list from the injected StopAction into a ServerListReceivedMsg.
 * createState casts the action to MonitorHistoryServerListCmd and calls createFlow. That flow
 * builder runs only on collection: it fetches the source, removes consecutive equal lists, and
 * emits whatever HistoryServerListEmitter produces.
 */
package app.command6

import kotlinx.coroutines.flow.distinctUntilChanged
import app.connect3.Server
import app.events5.Action2
import app.events5.StateFactory
import app.serverlist.StopAction
import app.vpn.messages.ServerListReceivedMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

data object MonitorHistoryServerListCmd : ScreenCommand {

    class HistoryServerListFactory(
        private val dataSource: StopAction
    ) : StateFactory<Action2> {

        override fun createState(command: Action2): Flow<Message> {
            return createFlow(command as MonitorHistoryServerListCmd)
        }

        fun createFlow(command: MonitorHistoryServerListCmd): Flow<Message> = flow {

            // Because dataSource is called inside the flow builder, each collector requests a
            // fresh source. Equal lists in a row, such as [A], [A], [B], reach the screen as [A],
            // [B].
            val flow: Flow<List<Server>> = (dataSource() as Flow<List<Server>>).distinctUntilChanged()

            emitAll(
                HistoryServerListEmitter(flow)
            )
        }

        private class HistoryServerListEmitter(
            private val source: Flow<List<Server>>
        ) : Flow<Message> {

            override suspend fun collect(
                collector: FlowCollector<Message>
            ) {

                // Each list is wrapped and passed on at once in the collector's coroutine, so the
                // source waits until the downstream emit returns.
                source.collect(
                    HistoryServerListMessageEmitter(collector)
                )
            }

            private class HistoryServerListMessageEmitter(
                private val collector: FlowCollector<Message>
            ) : FlowCollector<List<Server>> {

                override suspend fun emit(value: List<Server>) {
                    collector.emit(
                        ServerListReceivedMsg(value)
                    )
                }
            }
        }
    }
}
