package app.functions

import app.checkout.ProductMapper
import feature.ping.PingLogicFeature
import feature.ping.PingUpdateInfo
import app.featuretoggle.ResolvedFeatureConfig
import analytics3.ItemLoadEvents
import analytics3.EventSink
import kotlinx.coroutines.flow.first as collectFirst
import tasks.FlowRunner

class ServerListPinger(
    private val pingSource: ProductMapper,
    private val onSuccess: PairFunctionE,
    private val onFailure: PairFunctionG,
    private val flowRunner: FlowRunner
) : ServerListPing {
    private suspend fun runPing(
        info: PingUpdateInfo
    ) {
        val flow = pingSource.map(PingLogicFeature)
        val config: ResolvedFeatureConfig = flow.collectFirst()

        // Each ping reports info to exactly one of the two callbacks.
        if (config.isEnabled) {
            val extra = config.extra as Unit
            onSuccess(info)
        } else {
            val extra = config.extra as Unit
            onFailure(info)
        }
    }

    override suspend fun invoke(info: PingUpdateInfo) {
        // The ping does not run here. It is wrapped in the "server_list_ping" load event and runs
        // when flowRunner runs that event.
        val event = ItemLoadEvents.itemLoad("server_list_ping") { _: EventSink -> runPing(info) }
        flowRunner.run(event)
    }
}
