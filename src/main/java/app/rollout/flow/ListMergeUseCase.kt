/*
 * Builds a VpnTunnelConfig from the first list of strings, the first list of items, and the tunnel
 * addresses and MTU read from the ConfigStore.
 */
package app.rollout.flow

import app.tunnelconfig.ConfigStore
import app.vpn5.VpnTunnelConfig
import kotlinx.coroutines.flow.first

class ListMergeUseCase(
    private val firstSource: FilteredListProvider, private val secondSource: FilteredItemProvider,
private val settingsSource: ConfigStore
) : CombinedListUseCase {

    override suspend fun invoke(): VpnTunnelConfig {
        // Each first() suspends until that flow emits, then stops collecting it. The two reads run
        // one after the other.
        val list1 = firstSource.invoke().first()
        val list2 = secondSource.invoke().first()
        val staticList = settingsSource.getTunAddresses()
        val staticList2 = settingsSource.getMtu()
        // The argument order must match VpnTunnelConfig's constructor.
        return VpnTunnelConfig(list1, list2, staticList, staticList2)

    }

}
