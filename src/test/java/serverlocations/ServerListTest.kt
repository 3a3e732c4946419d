package serverlocations

import app.model2.SuccessLoadData
import app.serverlist.StateMapper
import app.serverlist2.ServerListResponse
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import serverlogs.entity.ServerLogResult

/**
 * Server locations: the program fetches its server list from the server-list endpoint (the stand-in, which encrypts
 * it under the key of the program's native key library) and, when that fails, from the backup copy.
 */
@RunWith(RobolectricTestRunner::class)
class ServerListTest {

    @get:Rule val backend = BackendRule()

    /**
     * The loader runs off the main thread while the main looper is pumped; if the load ends in any
     * other state, the cast throws and the test fails.
     */
    private fun fetch() = awaitWhileLooping { GlobalContext.get().get<StateMapper>().invoke() } as SuccessLoadData

    @Test
    fun freeAndVipLocationsAndTheFastestComeFromTheEndpoint() {
        val loaded = fetch()

        val free = loaded.serversData.servers.map { it.aliasName }
        assertTrue(free.containsAll(listOf("us-newyork-1", "de-frankfurt-1")))
        assertTrue(loaded.serversData.vipServers.all { it.isPremium } && loaded.serversData.vipServers.isNotEmpty())
        // The first fastest cluster must be one of the free aliases, which ties the two lists
        // together.
        assertTrue(loaded.serversData.freeOptimalClusters.first() in free)
        assertEquals("android", loaded.serversData.meta.generationConditions.platform)
        assertTrue(loaded.loadStatuses.single() is ServerLogResult.Success)
    }

    @Test
    fun theBackupCopyServesWhenTheEndpointIsDown() {
        // Only the primary endpoint is down, so the statuses hold two entries in request order:
        // the endpoint first, then the backup copy.
        backend.down("/be-data/v5/server_list")

        val loaded = fetch()

        assertTrue(loaded.loadStatuses[0] is ServerLogResult.Failure)
        assertTrue(loaded.loadStatuses[1] is ServerLogResult.Success)
        assertTrue(loaded.serversData.servers.isNotEmpty())
    }

    @Test
    fun aServerWithAnEmptyServiceListStaysInTheList() {
        // Parsing only: a server whose services array is empty must still decode into the list
        // rather than be dropped.
        val list = Json.decodeFromString(ServerListResponse.serializer(), """{"modes":[{"key":"auto","title":"Auto","services":["ikev2_v1"]}],
            "default_services":[{"type":"ikev2_v1","ports":[500],"timeout":10000}],
            "servers":[{"country":"US","country_name":"United States","alias_name":"us-newyork-1","host":"us-ny-1.vpn.localhost","password":"free-us-1","services":[]}]}""")

        assertEquals(listOf("us-newyork-1"), list.servers.map { it.aliasName })
    }
}
