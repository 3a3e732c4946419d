/*
 * Checks the analytics path under Robolectric, in a fixed order: one event is tracked through the
 * injected Invocation, which must leave it in AnalyticsStore and the unique flush job enqueued.
 * The worker built by the application's own WorkManager factory is then run directly, and it must
 * succeed and empty the store. Checking the store before the run is what gives the final emptiness
 * check its meaning.
 */
package telemetry

import analytics.clickhouse.AnalyticsStore
import android.os.Looper
import androidx.work.Configuration
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import invocation.Invocation
import java.util.UUID
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import serverlocations.BackendRule
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import serverlocations.awaitWhileLooping

/** An analytics event is buffered, the ClickHouse sender is scheduled, and its run posts the buffer to the metrics endpoint (the stand-in). */
@RunWith(RobolectricTestRunner::class)
class ClickHouseFlushTest {
    @get:Rule val backend = BackendRule(programKey = false)

    @Test
    fun anEventReachesTheMetricsEndpoint() {
        val app = RuntimeEnvironment.getApplication()
        // Drains main-looper tasks queued during application start before the Koin context is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val koin = GlobalContext.get()
        // Tracks one event with a single property; the checks below expect exactly this event
        // name.
        awaitWhileLooping { koin.get<Invocation>()("debug_screen_open", mapOf("from" to "about_us")) }

        // The name must match the one used when the job is enqueued; get() blocks on the returned
        // future.
        val infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("com.quarato.feature.clickhouseanalytics.CLICKHOUSE_FLUSH_JOB").get()
        // Exactly one entry, still waiting to run.
        assertEquals(listOf(WorkInfo.State.ENQUEUED), infos.map { it.state })
        // Before the run the store holds exactly the one tracked event.
        assertEquals(listOf("debug_screen_open"), awaitWhileLooping { koin.get<AnalyticsStore>().settingsFlow.first() }.map { it.eventName })

        // The application's factory gives the worker the same dependencies it gets in the app.
        val factory = (app as Configuration.Provider).workManagerConfiguration.workerFactory
        // Runs each task inline on the calling thread.
        val direct = Executor { it.run() }
        // Random id, no input or tags, attempt and generation 0; the progress and foreground
        // updaters throw, so a worker calling either fails the test.
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            direct, WorkManagerTaskExecutor(direct), factory,
            ProgressUpdater { _, _, _ -> error("no progress") }, ForegroundUpdater { _, _, _ -> error("no foreground") },
        )
        // The cast fails if the factory returns something other than a CoroutineWorker.
        val worker = factory.createWorker(app, "com.quarato.feature.clickhouse.data.source.ClickHouseFlushWorker", params) as CoroutineWorker
        // doWork is called directly, outside WorkManager's scheduling and constraints.
        assertEquals(ListenableWorker.Result.success(), awaitWhileLooping { worker.doWork() })
        // Success alone is not enough: the sent events must also be gone from the store.
        assertTrue(awaitWhileLooping { koin.get<AnalyticsStore>().settingsFlow.first() }.isEmpty())
    }
}
