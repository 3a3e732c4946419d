/*
 * Maps each Boolean from the source flow to a list of strings. True reads DNS addresses from the
 * AuthStore, and false reads DNS servers from the ConfigStore. The source flow is obtained once in
 * invoke, and each collection of the returned flow collects it again.
 */
package app.rollout.flow

import app.store.AuthStore
import app.tunnelconfig.ConfigStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BoolSwitchedListProvider(
    private val sourceProvider: SourceFlowProvider,
    private val selectedListSource: AuthStore,
    private val fallbackListSource: ConfigStore
) : FilteredListProvider {

    override fun invoke(): Flow<List<String>> {
        val s = sourceProvider.invoke()
        return BoolSwitchedListFlow(s)
    }

    private inner class BoolSwitchedListFlow(private val source: Flow<Boolean>) : Flow<List<String>> {
        override suspend fun collect(collector: FlowCollector<List<String>>) {
            val c = BoolSwitchedListCollector(collector)
            source.collect(c)
        }

        /**
         * Emits exactly one list per Boolean it receives, and does not skip values equal to the
         * previous one.
         */
        private inner class BoolSwitchedListCollector(private val downstream: FlowCollector<List<String>>) : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                val boolSwitch = value
                val list = if (boolSwitch) {
                    selectedListSource.getDnsAddresses()
                } else {
                    fallbackListSource.getDnsServers()
                }
                downstream.emit(list)
            }
        }
    }
}
