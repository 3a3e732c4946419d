/*
 * Emits the fallback server to use, recomputed whenever the stored ServersState or the VIP flag
 * from flowSupplier emits. Each recomputation reads the PingLogicFeature toggle once and passes it
 * as forceFree to pickFallbackServer, so a toggle change alone causes no new emission.
 */
package app.connection

import app.checkout.ProductMapper
import app.connect3.Server
import app.connect3.ServersDataStore
import app.connect3.ServersState
import app.connect3.pickFallbackServer
import app.featuretoggle.ResolvedFeatureConfig
import app.flow4.Fetcher
import app.velvevio.combine
import app.subscription3.DeeplinkSource
import feature.ping.PingLogicFeature
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first

internal class ServerModeFlowProvider(
    private val dispatchers: ProductMapper,
    private val settings: Fetcher,
    private val flowSupplier: DeeplinkSource,
) : RetryTask {

    /**
     * distinctUntilChanged drops a pick equal to the previous one, so collectors see a value only
     * when the chosen server changes.
     */
    override operator fun invoke(): Flow<Server> =
        combine(
            settings.fetch<ServersState>(ServersDataStore.instance),
            flowSupplier(),
            transform = { serverSettings, isVip ->
                serverSettings.pickFallbackServer(
                    includeVip = isVip,
                    forceFree = (dispatchers.map(PingLogicFeature).first() as ResolvedFeatureConfig<*>).isEnabled,
                )
            },
        ).distinctUntilChanged()
}
