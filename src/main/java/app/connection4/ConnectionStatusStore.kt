/*
 * Keeps the connection info record under one store key. Writes go through Step.execute, either
 * with a copy transform or with a message for failed attempts. Reads go through Fetcher.fetch and
 * expose only lastPreConnectionParams.
 */
package app.connection4

import app.handler.ContextHolder
import app.handler.Handler2
import app.handler.ProfileStore
import app.flow4.Fetcher
import app.flow4.Step
import app.functional.FunctionWrappers
import app.vpn.connection.ConnectionInfoStoreKey
import app.vpn.connection.ConnectionInfoStoreState
import app.vpn.connection.FailedAttempt
import app.vpn.connection.PreConnectionParams
import app.service.messages.OnConnectionFailedAttemptsListChangedMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ConnectionStatusStore(
    private val stateStore: Fetcher,
    private val dataStore: Step,
) : ContextHolder,
    ProfileStore,
    ServerList,
    Handler2 {

    override suspend fun handle() =
        process(PreConnectionParams.DEFAULT)

    /**
     * Replaces only lastPreConnectionParams and keeps every other field of the record. The cast
     * assumes the state under this key is a ConnectionInfoStoreState.
     */
    override suspend fun process(
        data: PreConnectionParams,
    ) =
        dataStore.execute(
            ConnectionInfoStoreKey.INSTANCE, FunctionWrappers.wrap { param ->
                (param as ConnectionInfoStoreState).copy(lastPreConnectionParams = data)
            }
        )

    /**
     * Puts a failed attempt first in the stored list of the last ones (OnConnectionFailedAttemptsListChangedMsg).
     */
    override suspend fun process(attempt: FailedAttempt) =
        dataStore.execute(ConnectionInfoStoreKey.INSTANCE, OnConnectionFailedAttemptsListChangedMsg(attempt))

    /**
     * Emits the parameters for each stored value; ConnectionEventReporter reads only the first of
     * them.
     */
    override fun getContext(): Flow<PreConnectionParams> =
        stateStore.fetch<ConnectionInfoStoreState>(ConnectionInfoStoreKey.INSTANCE)
            .map { it.lastPreConnectionParams }
}
