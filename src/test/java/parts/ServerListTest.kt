package parts

import android.provider.Settings
import app.model2.SuccessLoadData
import app.serverlist.StateMapper
import backend.Backend
import java.nio.file.Path
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import security.crypto.KeyBytesSupplier
import serverlogs.entity.ServerLogResult

/**
 * Server locations: the program fetches its server list from the server-list endpoint (the stand-in, which encrypts
 * it under the key of the program's native key library) and, when that fails, from the backup copy.
 */
@RunWith(RobolectricTestRunner::class)
class ServerListTest {

    private lateinit var backend: Backend

    companion object {
        /** Tests before these in the same run may leave the program's Koin started; the Application starts it anew. */
        @JvmStatic
        @BeforeClass
        fun stopEarlierKoin() = stopKoin()
    }

    @Before
    fun startBackend() {
        // What a device gives and Robolectric leaves out: the server list's request names the app by its ANDROID_ID.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9d1e3a4b60")
        val key = GlobalContext.get().get<KeyBytesSupplier>().invoke() as ByteArray
        backend = Backend(Path.of("stubs/backend/backend-data.txt"), key).start(0)
        System.setProperty("backend.url", "http://127.0.0.1:${backend.port()}")
    }

    @After
    fun stopBackend() {
        System.clearProperty("backend.url")
        backend.stop()
        stopKoin()
    }

    private fun fetch() = awaitWhileLooping { GlobalContext.get().get<StateMapper>().invoke() } as SuccessLoadData

    @Test
    fun freeAndVipLocationsAndTheFastestComeFromTheEndpoint() {
        val loaded = fetch()

        val free = loaded.serversData.servers.map { it.aliasName }
        assertTrue(free.containsAll(listOf("us-newyork-1", "de-frankfurt-1")))
        assertTrue(loaded.serversData.vipServers.all { it.isPremium } && loaded.serversData.vipServers.isNotEmpty())
        assertTrue(loaded.serversData.freeOptimalClusters.first() in free)
        assertEquals("android", loaded.serversData.meta.generationConditions.platform)
        assertTrue(loaded.loadStatuses.single() is ServerLogResult.Success)
    }

    @Test
    fun theBackupCopyServesWhenTheEndpointIsDown() {
        backend.down("/be-data/v5/server_list")

        val loaded = fetch()

        assertTrue(loaded.loadStatuses[0] is ServerLogResult.Failure)
        assertTrue(loaded.loadStatuses[1] is ServerLogResult.Success)
        assertTrue(loaded.serversData.servers.isNotEmpty())
    }
}
