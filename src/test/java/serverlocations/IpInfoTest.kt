package serverlocations

import app.network.source.DataSource
import ip.entities.HasIpCoordinate
import ip.entities.IpInfo
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** What is my IP: the program's IP-info source asks the IP checker (the stand-in) for the caller's address and location. */
@RunWith(RobolectricTestRunner::class)
class IpInfoTest {

    @get:Rule val backend = BackendRule(programKey = false)

    @Test
    fun theAddressAndItsLocationComeFromTheIpChecker() {
        val info = awaitWhileLooping { GlobalContext.get().get<DataSource<IpInfo>>().fetch().first() }

        assertEquals("127.0.0.1", info.ip)
        assertEquals("US", info.countryCode)
        assertEquals("New York", info.city)
        assertEquals(HasIpCoordinate(40.7128, -74.006), info.coordinate)
    }
}
