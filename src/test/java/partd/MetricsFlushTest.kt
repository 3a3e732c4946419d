package partd

import android.app.Application
import android.os.Looper
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ProgressUpdater
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.quarato.feature.serverlogs.data.work.FlushMetricsEventsWorker
import java.util.UUID
import java.util.concurrent.Executor
import metrics.MetricsFlushScheduler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** From the program's start the metrics sender is scheduled, and WorkManager's factory builds its worker. */
@RunWith(RobolectricTestRunner::class)
class MetricsFlushTest {

    @Test
    fun theStartSchedulesTheMetricsSender() {
        val app = RuntimeEnvironment.getApplication() as Application
        shadowOf(Looper.getMainLooper()).idle()

        val infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork(MetricsFlushScheduler.WORK_NAME).get()
        assertEquals(listOf(WorkInfo.State.ENQUEUED), infos.map { it.state })

        val factory = (app as Configuration.Provider).workManagerConfiguration.workerFactory
        val direct = Executor { it.run() }
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            direct, WorkManagerTaskExecutor(direct), factory,
            ProgressUpdater { _, _, _ -> error("no progress") }, ForegroundUpdater { _, _, _ -> error("no foreground") },
        )
        val worker = factory.createWorker(app, FlushMetricsEventsWorker::class.java.name, params)
        assertEquals(FlushMetricsEventsWorker::class.java, worker?.javaClass)
    }
}
