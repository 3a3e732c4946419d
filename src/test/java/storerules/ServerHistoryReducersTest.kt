/*
 * Calls the servers store's two history reducers directly on ServersState values. The server
 * helper derives connectedAtMillis from the port, so two entries with the same host still differ
 * in port and time, which lets the refresh test tell which fields came from the old entry and
 * which from the new list.
 */
package storerules

import app.connect3.Server
import app.connect3.ServersState
import app.reducers2.HistoryServersChangedUpdate
import app.reducers2.UpdateHistoryAsPerNewServerListMsg
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlinx.datetime.Instant

/** The servers store's history reducers: a connection is appended, a new list refreshes the kept entries. */
class ServerHistoryReducersTest {

    private fun server(host: String, load: Int, port: Int) =
        Server.empty.copy(host = host, load = load, port = port, connectedAtMillis = Instant.fromEpochMilliseconds(port.toLong()))

    @Test
    fun theConnectedServerIsAppendedToTheHistory() {
        val a = server("a", 1, 1)
        val b = server("b", 2, 2)
        val state = ServersState(historyServers = listOf(a), connectedServer = b)
        val next = HistoryServersChangedUpdate.INSTANCE(state) as ServersState
        assertEquals(listOf(a, b), next.historyServers)
        // Comparing the whole state shows that the reducer changes only the history.
        assertEquals(state.copy(historyServers = listOf(a, b)), next)
    }

    @Test
    fun aNewServerListRefreshesTheHistoryKeepingItsPortAndTime() {
        val old = server("a", 1, 443)
        val gone = server("gone", 3, 80)
        val fresh = server("a", 90, 1194)
        // Matching is by host: the fresh "a" replaces the old one but keeps port 443 and the old
        // connection time, while "gone", absent from the new list, stays as it was.
        val next = UpdateHistoryAsPerNewServerListMsg(listOf(fresh))(ServersState(historyServers = listOf(old, gone))) as ServersState
        assertEquals(listOf(fresh.copy(port = 443, connectedAtMillis = old.connectedAtMillis), gone), next.historyServers)
    }
}
