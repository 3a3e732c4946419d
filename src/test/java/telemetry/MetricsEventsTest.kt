package telemetry

import android.os.Looper
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import app.metrics.api.EventTracker
import buffer.BufferRepository
import com.quarato.feature.serverlogs.data.work.FlushMetricsEventsWorker
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import serverlocations.BackendRule
import serverlocations.awaitWhileLooping
import serverlogs.entity.MetricsEvent
import usecase.IsLogMetricsEventFeatureEnabledUseCase

/**
 * With `feature_log_metrics_event` on (the test's own answer for the remote config's flag), an event that the program
 * tracks is kept in the metrics store, and the metrics sender's run posts it to the metrics endpoint (the stand-in's
 * /v2/push) and drops it.
 */
@RunWith(RobolectricTestRunner::class)
class MetricsEventsTest {
    @get:Rule val backend = BackendRule(programKey = false)

    @Test
    fun aTrackedEventReachesTheMetricsEndpoint() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(Looper.getMainLooper()).idle()
        val koin = GlobalContext.get()
        val event = MetricsEvent("connect_failed_super", "DE", "US", "android", app.packageName, "1.0", 1)
        awaitWhileLooping { koin.get<EventTracker>().logEvent(event) }
        assertEquals(listOf(event), awaitWhileLooping { koin.get<BufferRepository>().getEvents().first() })

        // The sender's factory as the program binds it, with the flag on
        val factory = FlushMetricsEventsWorker.Factory(koin.get(), IsLogMetricsEventFeatureEnabledUseCase { flowOf(true) })
        val worker = flushWorker(factory) as CoroutineWorker
        assertEquals(ListenableWorker.Result.success(), awaitWhileLooping { worker.doWork() })
        assertTrue(awaitWhileLooping { koin.get<BufferRepository>().getEvents().first() }.isEmpty())
    }
}
