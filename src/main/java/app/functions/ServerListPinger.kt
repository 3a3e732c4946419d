/*
 * Reads the first value of the ping-logic feature config and calls onSuccess or onFailure with the
 * same update info, depending on whether it is enabled. invoke wraps this work in an item-load
 * event named "server_list_ping" and hands it to flowRunner.load.
 */
package app.functions

import app.checkout.ProductMapper
import feature.ping.PingLogicFeature
import feature.ping.PingUpdateInfo
import app.featuretoggle.ResolvedFeatureConfig
import analytics3.itemLoad
import kotlinx.coroutines.flow.first as collectFirst
import store.RemoteConfigStore

class ServerListPinger(
    private val pingSource: ProductMapper,
    private val onSuccess: PairFunctionE,
    private val onFailure: PairFunctionG,
    private val flowRunner: RemoteConfigStore
) : PairFunctionI {
    private suspend fun runPing(
        info: PingUpdateInfo
    ) {
        val flow = pingSource.map(PingLogicFeature)
        val config = flow.collectFirst() as ResolvedFeatureConfig<*>

        if (config.isEnabled) {
            // The cast throws unless the config's extra value is Unit, on either branch.
            val extra = config.extra as Unit
            onSuccess(info)
        } else {
            val extra = config.extra as Unit
            onFailure(info)
        }
    }

    override suspend fun invoke(info: PingUpdateInfo) {
        // runPing is passed as a lambda to itemLoad rather than being called directly here.
        val event = itemLoad("server_list_ping") { runPing(info) }
        flowRunner.load<Unit>(event)
    }
}
