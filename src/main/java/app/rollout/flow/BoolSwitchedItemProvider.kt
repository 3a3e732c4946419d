/*
 * Maps each Boolean from the source flow to a list of IpAddressInfo. True reads the AuthStore
 * route list, and false reads the ConfigStore routes. The source flow is obtained once in invoke,
 * and each collection of the returned flow collects it again.
 */
package app.rollout.flow

import app.store.AuthStore
import app.tunnelconfig.ConfigStore
import app.vpn5.IpAddressInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BoolSwitchedItemProvider(
    private val sourceProvider: SourceFlowProvider,
    private val selectedItemSource: AuthStore,
    private val fallbackItemSource: ConfigStore
) : FilteredItemProvider {
    override fun invoke(): Flow<List<IpAddressInfo>> {
        val flow = sourceProvider.invoke()
        return BoolSwitchedItemFlow(flow, )
    }

    /**
     * This class is inner so that its collector can reach the outer provider's two stores.
     */
    private inner class BoolSwitchedItemFlow(private val f: Flow<Boolean>) : Flow<List<IpAddressInfo>> {
        override suspend fun collect(collector: FlowCollector<List<IpAddressInfo>>) {
            val cc = BoolSwitchedItemCollector(collector)
            f.collect(cc)
        }

        private inner class BoolSwitchedItemCollector(private val downstream: FlowCollector<List<IpAddressInfo>>) : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                val boolSwitch = value
                // The chosen store is read on every emission, so a repeated value still triggers a
                // fresh read and a fresh downstream emit.
                val newItem = if(boolSwitch) selectedItemSource.getRouteList() else fallbackItemSource.getRoutes()
                downstream.emit(newItem)
            }
        }
    }
}
