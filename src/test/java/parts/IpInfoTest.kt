package parts

import app.network.source.DataSource
import backend.Backend
import ip.entities.HasIpCoordinate
import ip.entities.IpInfo
import java.nio.file.Path
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** What is my IP: the program's IP-info source asks the IP checker (the stand-in) for the caller's address and location. */
@RunWith(RobolectricTestRunner::class)
class IpInfoTest {

    private lateinit var backend: Backend

    companion object {
        /** Tests before these in the same run may leave the program's Koin started; the Application starts it anew. */
        @JvmStatic
        @BeforeClass
        fun stopEarlierKoin() = stopKoin()
    }

    @Before
    fun startBackend() {
        backend = Backend(Path.of("stubs/backend/backend-data.txt"), null).start(0)
        System.setProperty("backend.url", "http://127.0.0.1:${backend.port()}")
    }

    @After
    fun stopBackend() {
        System.clearProperty("backend.url")
        backend.stop()
        stopKoin()
    }

    @Test
    fun theAddressAndItsLocationComeFromTheIpChecker() {
        val info = awaitWhileLooping { GlobalContext.get().get<DataSource<IpInfo>>().fetch().first() }

        assertEquals("127.0.0.1", info.ip)
        assertEquals("US", info.countryCode)
        assertEquals("New York", info.city)
        assertEquals(HasIpCoordinate(40.7128, -74.006), info.coordinate)
    }
}
