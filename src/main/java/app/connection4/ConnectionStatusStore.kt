package app.connection4

import app.handler.ContextHolder
import app.handler.Handler2
import app.handler.Processor
import app.flow4.Fetcher
import app.flow4.Step
import app.functional.FunctionWrappers
import app.vpn.connection.ConnectionInfoStoreKey
import app.vpn.connection.PreConnectionParams
import app.vpn.connection.ConnectionInfoStoreState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ConnectionStatusStore(
    private val stateStore: Fetcher,
    private val dataStore: Step,
) : ContextHolder,
    Processor,
    Handler2 {

    /**
     * Resets the stored pre-connection params to the defaults.
     */
    override suspend fun handle() =
        process(PreConnectionParams.DEFAULT)

    /**
     * Rewrites only lastPreConnectionParams; other fields under ConnectionInfoStoreKey keep their
     * stored values.
     */
    override suspend fun process(
        data: PreConnectionParams,
    ) =
        dataStore.execute(
            ConnectionInfoStoreKey.INSTANCE, FunctionWrappers.wrap { param: ConnectionInfoStoreState ->
                param.copy(lastPreConnectionParams = data)
            }
        )

    /**
     * Emits the params from each stored value, starting from whatever is currently stored.
     */
    override fun getContext(): Flow<PreConnectionParams> =
        stateStore.fetch<ConnectionInfoStoreState>(ConnectionInfoStoreKey.INSTANCE)
            .map { it.lastPreConnectionParams }
}
