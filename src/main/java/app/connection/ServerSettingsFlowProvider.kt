/*
 * Emits the server to connect to, picked by pickServer from the stored ServersState with the
 * current VIP flag and the PingLogicFeature toggle. It works like ServerModeFlowProvider apart
 * from the pick function. The toggle is read once per upstream emission, and equal consecutive
 * servers are dropped.
 */
package app.connection

import app.checkout.ProductMapper
import app.connect3.Server
import app.connect3.ServersDataStore
import app.featuretoggle.ResolvedFeatureConfig
import app.connect3.ServersState
import app.connect3.pickServer
import app.flow4.Fetcher
import app.velvevio.combine
import app.subscription3.DeeplinkSource
import feature.ping.PingLogicFeature
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first

internal class ServerSettingsFlowProvider(
    private val dispatchers: ProductMapper,
    private val settings: Fetcher,
    private val flowSupplier: DeeplinkSource,
) : TaskFactory {

    override operator fun invoke(): Flow<Server> =
        combine(
            settings.fetch<ServersState>(ServersDataStore.instance),
            flowSupplier(),
            transform = { serverSettings, isVip ->
                serverSettings.pickServer(
                    isVip,
                    (dispatchers.map(PingLogicFeature).first() as ResolvedFeatureConfig<*>).isEnabled,
                )
            },
        ).distinctUntilChanged()
}
