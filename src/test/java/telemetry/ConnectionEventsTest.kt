package telemetry

import androidx.work.Configuration
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import buffer.BufferRepository
import vpnengines.EngineRun
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import serverlocations.awaitWhileLooping
import start.StartApp

/**
 * With `feature_log_metrics_event` on in the remote config, a connection's success is written into the metrics store
 * as the program's event (ConnectionStateSync's listener, ConnectionEventReporter: its metadata from InfoRepository,
 * its countries from PageResolver), and the metrics sender posts it to the stand-in's /v2/push.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectionEventsTest {
    private lateinit var run: EngineRun

    @After
    fun stop() {
        run.stop()
        stopKoin()
    }

    @Test
    fun aConnectionsSuccessReachesTheMetricsEndpoint() {
        StartApp.activateRemoteConfig(mapOf("feature_log_metrics_event" to """{"isEnabled": "true", "extra": {}}"""))
        run = EngineRun()
        run.connectIn("IKEv2")
        val store = GlobalContext.get().get<BufferRepository>()
        run.runUntil { awaitWhileLooping { store.getEvents().first() }.isNotEmpty() }

        val event = awaitWhileLooping { store.getEvents().first() }.single()
        assertEquals("connect_success_ikev2", event.event)
        assertEquals("US", event.vpnCountry)
        assertEquals("mobile", event.metadata!!.connectivity.networkStateBeforeConnection)

        val worker = flushWorker((run.app as Configuration.Provider).workManagerConfiguration.workerFactory) as CoroutineWorker
        assertEquals(ListenableWorker.Result.success(), awaitWhileLooping { worker.doWork() })
        assertTrue(awaitWhileLooping { store.getEvents().first() }.isEmpty())
    }
}
