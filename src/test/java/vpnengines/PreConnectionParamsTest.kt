/*
 * Connects in IKEv2 through EngineRun and reads the stored PreConnectionParams from
 * ContextHolder's context flow. The test checks the host and port the attempt used, its protocol,
 * and the transport before and after connecting, which it expects to be cellular. It also checks
 * that no network change was recorded during the connection.
 */
package vpnengines

import app.connect3.ConnectProtocol
import app.handler.ContextHolder
import app.vpn.connection.PreConnectionParams
import app.vpn.connection.TransportType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * A connection attempt is kept as the last pre-connection parameters: its server, port and protocol
 * (UpdatePreConnectionParamsCmd), and the device's network before and once connected (ConnectionStateSync).
 */
@RunWith(RobolectricTestRunner::class)
class PreConnectionParamsTest {
    private lateinit var run: EngineRun

    @After
    fun stop() {
        run.stop()
        stopKoin()
    }

    /**
     * runBlocking takes the flow's first value; the cast fails if the context holds another type.
     */
    private fun stored(): PreConnectionParams = runBlocking { GlobalContext.get().get<ContextHolder>().context.first() as PreConnectionParams }

    @Test
    fun theAttemptsServerAndTheNetworkAreKept() {
        run = EngineRun()
        run.connectIn("IKEv2")
        // The status and the post-connection network are waited on together, since the network is
        // read from the stored params rather than from the screen.
        run.runUntil { run.status == "Connected" && stored().networkTypePostConnection == TransportType.CELLULAR }

        val params = stored()
        assertEquals("us-tx-1.vpn.localhost", params.host)
        assertEquals(500, params.port)
        assertEquals(ConnectProtocol.IKEV2, params.connectProtocol)
        assertEquals(TransportType.CELLULAR, params.networkTypePreConnection)
        assertEquals(TransportType.CELLULAR, params.networkTypePostConnection)
        assertEquals(false, params.networkChangedDuringConnection)
    }
}
