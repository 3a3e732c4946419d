package serverlocations

import android.provider.Settings
import app.model2.LoadingData
import app.serverlist.StateMapper
import backend.Backend
import java.nio.file.Path
import java.security.MessageDigest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import security.crypto.KeyBytesSupplier
import serverlogs.entity.ServerLogResult

/**
 * The server list when its fetch fails: with the endpoint and its backup copy both unreachable, the program's fetch
 * tries each in turn and ends without a list (the servers' store then keeps its bundled list: BundledServerListTest).
 */
@RunWith(RobolectricTestRunner::class)
class ServerFallbackTest {

    @After
    fun stop() {
        System.clearProperty("backend.url")
        stopKoin()
    }

    @Test
    fun withTheEndpointAndItsBackupDownTheFetchTriesBothAndEndsWithoutAList() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9d1e3a4b60")
        val key = GlobalContext.get().get<KeyBytesSupplier>().invoke() as ByteArray
        val backend = Backend(Path.of("stubs/backend/backend-data.txt"), key).start(0)
        System.setProperty("backend.url", "http://127.0.0.1:${backend.port()}")
        try {
            backend.down("/be-data/v5/server_list")
            // The backup copy, named by the hash of the list's platform, app and region (the stand-in places 127.0.0.1 in the US).
            val hash = MessageDigest.getInstance("MD5").digest("android_com.free.vpn_US.json".toByteArray()).joinToString("") { "%02x".format(it) }
            backend.down("/v5/sl/$hash")

            val loaded = awaitWhileLooping { GlobalContext.get().get<StateMapper>().invoke() }

            assertTrue(loaded is LoadingData)
            assertEquals(2, loaded.services.size)
            assertTrue(loaded.services.all { it is ServerLogResult.Failure })
            assertTrue(loaded.services[0].server.contains("/be-data/v5/server_list?platform=android"))
            assertTrue(loaded.services[1].server.endsWith("/v5/sl/$hash"))
        } finally {
            backend.stop()
        }
    }
}
