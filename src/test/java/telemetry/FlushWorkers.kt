/*
 * Builds FlushMetricsEventsWorker through the given factory with minimal parameters, so tests can
 * call doWork directly. It returns null if the factory does not handle that class name.
 */
package telemetry

import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.quarato.feature.serverlogs.data.work.FlushMetricsEventsWorker
import java.util.UUID
import java.util.concurrent.Executor
import org.robolectric.RuntimeEnvironment

/** The metrics sender's worker as WorkManager has [factory] build it, its work run on the caller's thread. */
fun flushWorker(factory: WorkerFactory): ListenableWorker? {
    // Keeps the worker's background tasks on the test thread.
    val direct = Executor { it.run() }
    // Zero attempts and generation, no input; the progress and foreground updaters throw if the
    // worker uses them.
    val params = WorkerParameters(
        UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
        direct, WorkManagerTaskExecutor(direct), factory,
        ProgressUpdater { _, _, _ -> error("no progress") }, ForegroundUpdater { _, _, _ -> error("no foreground") },
    )
    return factory.createWorker(RuntimeEnvironment.getApplication(), FlushMetricsEventsWorker::class.java.name, params)
}
