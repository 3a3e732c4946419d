/*
 * Maps a flow of side-menu feature values to messages: execute obtains the provider's flow, and a
 * hand-written Flow wrapper re-emits each value as a SideMenuFeatureStateMsg. createState casts
 * its action to this command first.
 */
package app.command2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.message.SideMenuFeatureStateMsg
import sidemenu.FeatureProvider
import app.events5.Action2
import app.events5.StateFactory
import app.events5.Msg

data object CheckSideMenuFeatureEnabledCmd : ActionContract {
    class SideMenuFeatureHandler(
        private val featureProvider: FeatureProvider,
    ) : StateFactory<Action2> {
        private fun Flow<Any?>.adaptFeatureState(): Flow<Msg> = FeatureStateFlow(this)

        // Wraps every emitted flag into a SideMenuFeatureStateMsg.
        private class FeatureStateFlow(
            private val source: Flow<Any?>,
        ) : Flow<Msg> {
            // Each collection builds a fresh adapter around the downstream collector, so repeated
            // collections stay independent.
            override suspend fun collect(collector: FlowCollector<Msg>) {
                val adapter = FeatureStateCollector(collector)
                source.collect(adapter)
            }

            private class FeatureStateCollector(
                private val collector: FlowCollector<Msg>,
            ) : FlowCollector<Any?> {
                override suspend fun emit(value: Any?) {
                    // A null or non-Boolean value throws here and ends the collection.
                    val mapped = SideMenuFeatureStateMsg(value as Boolean)
                    collector.emit(mapped)
                }
            }
        }

        fun execute(cmd: CheckSideMenuFeatureEnabledCmd): Flow<Msg> {
            // Unlike the flow builders in the other commands, the provider is invoked as soon as
            // execute runs.
            val flow = featureProvider.invoke()
            return flow.adaptFeatureState()
        }

        override fun createState(action: Action2): Flow<Msg> {
            return execute(action as CheckSideMenuFeatureEnabledCmd)
        }
    }
}
