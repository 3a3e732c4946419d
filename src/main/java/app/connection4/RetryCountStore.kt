/*
 * Writes a count into connectionCountOnPlanChange of the shared connection info record.
 */
package app.connection4

import app.callbacks.CountHandler
import app.flow4.Step
import app.functional.FunctionWrappers
import app.vpn.connection.ConnectionInfoStoreKey
import app.vpn.connection.ConnectionInfoStoreState

class RetryCountStore(private val dataStore: Step): CountHandler {
    /**
     * Changes only that field through a copy, keeping the record's other fields, and passes the
     * count through as given.
     */
    override suspend fun onCount(
        count: Int,
    ) =
        dataStore.execute(
            ConnectionInfoStoreKey.INSTANCE, FunctionWrappers.wrap { param: ConnectionInfoStoreState ->
                param.copy(connectionCountOnPlanChange = count)
            }
        )
}
