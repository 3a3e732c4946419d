/*
 * Sync step that runs the HistoryServersChangedUpdate reducer on the servers store and does
 * nothing else.
 */
package app.connection

import app.connect3.ServersDataStore
import app.flow4.Step
import app.reducers2.HistoryServersChangedUpdate

internal class ServerSyncWorker(private val store: Step) : Mapper {
    override suspend fun sync() {
        store.execute(ServersDataStore, HistoryServersChangedUpdate)
    }
}
