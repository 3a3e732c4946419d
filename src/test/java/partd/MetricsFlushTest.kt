package partd

import android.app.Application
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.StartApp

/**
 * From the program's start the metrics sender is scheduled, WorkManager's factory builds its worker, and WorkManager
 * runs it once the device is online: it is then scheduled again for its next period.
 */
@RunWith(RobolectricTestRunner::class)
class MetricsFlushTest {

    @Test
    fun theStartSchedulesTheMetricsSenderAndWorkManagerRunsIt() {
        val app: Application = StartApp.startApplication()
        val factory = (app as Configuration.Provider).workManagerConfiguration.workerFactory
        val direct = Executor { it.run() }
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            direct, WorkManagerTaskExecutor(direct), factory,
            ProgressUpdater { _, _, _ -> error("no progress") }, ForegroundUpdater { _, _, _ -> error("no foreground") },
        )
        assertEquals(FlushMetricsEventsWorker::class.java, factory.createWorker(app, FlushMetricsEventsWorker::class.java.name, params)?.javaClass)

        parts.goOnline()
        fun sender(): WorkInfo = WorkManager.getInstance(app).getWorkInfosForUniqueWork(MetricsFlushScheduler.WORK_NAME).get().single()
        jengines.loopUntil { sender().state == WorkInfo.State.ENQUEUED && sender().nextScheduleTimeMillis > System.currentTimeMillis() + 60_000 }

        assertEquals(WorkInfo.State.ENQUEUED, sender().state)
        assertTrue(sender().nextScheduleTimeMillis > System.currentTimeMillis() + 60_000)
    }
}
