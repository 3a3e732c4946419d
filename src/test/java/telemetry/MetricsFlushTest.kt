package telemetry

import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.quarato.feature.serverlogs.data.work.FlushMetricsEventsWorker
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
        assertEquals(FlushMetricsEventsWorker::class.java, flushWorker(factory)?.javaClass)

        serverlocations.goOnline()
        fun sender(): WorkInfo = WorkManager.getInstance(app).getWorkInfosForUniqueWork(MetricsFlushScheduler.WORK_NAME).get().single()
        vpnengines.loopUntil { sender().state == WorkInfo.State.ENQUEUED && sender().nextScheduleTimeMillis > System.currentTimeMillis() + 60_000 }

        assertEquals(WorkInfo.State.ENQUEUED, sender().state)
        assertTrue(sender().nextScheduleTimeMillis > System.currentTimeMillis() + 60_000)
    }
}
