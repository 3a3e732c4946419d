/*
 * Builds a WorkManagerImpl from a Context and Configuration, constructing its collaborators in
 * dependency order through d's default arguments. The task executor comes first, the database and
 * trackers use it, and the processor uses both the executor and the database. The scheduler
 * factory then receives all of these, and the same instances go into WorkManagerImpl.
 */
@file:JvmName("Q_2")

package androidx.work.impl

import android.content.Context
import androidx.work.Configuration
import androidx.work.impl.utils.taskexecutor.TaskExecutor
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.impl.constraints.trackers.Trackers
import androidx.work.impl.background.greedy.GreedyScheduler

/**
 * Returns exactly two schedulers: the one from z_2.c and a GreedyScheduler, which also gets an O_2
 * built from the same processor and executor.
 */
private fun createSchedulers(
    context: Context,
    configuration: Configuration,
    taskExecutor: TaskExecutor,
    workDatabase: WorkDatabase,
    trackers: Trackers,
    processor: Processor
): List<Scheduler> {
    return listOf(
        z_2.c(
            context,
            workDatabase,
            configuration
        ),
        GreedyScheduler(
            context,
            configuration,
            trackers,
            processor,
            O_2(processor, taskExecutor),
            taskExecutor
        )
    )
}

/**
 * Every collaborator here comes from d's defaults.
 */
fun c(context: Context, configuration: Configuration): WorkManagerImpl =
    d(context, configuration)

/**
 * A default may refer to earlier parameters, so any executor or database a caller passes also
 * flows into the later defaults.
 */
fun d(
    context: Context,
    configuration: Configuration,
    taskExecutor: TaskExecutor = WorkManagerTaskExecutor(configuration.m()),
    workDatabase: WorkDatabase = WorkDatabase.p.b(
        context.applicationContext,
        taskExecutor.c(),
        configuration.a(),
        context.resources.getBoolean(androidx.work.A_2.a),
    ),
    trackers: Trackers = Trackers(
        context.applicationContext,
        taskExecutor,
    ),
    processor: Processor = Processor(
        context.applicationContext,
        configuration,
        taskExecutor,
        workDatabase
    ),
    createSchedulers: (context: Context, configuration: Configuration, taskExecutor: TaskExecutor, workDatabase: WorkDatabase,
                       trackers: Trackers, processor: Processor
	                      ) -> List<Scheduler> = ::createSchedulers
): WorkManagerImpl {
    // Schedulers are built only after all defaults resolve, so they share the instances handed to
    // WorkManagerImpl.
    val schedulers =
        createSchedulers(context, configuration, taskExecutor, workDatabase, trackers, processor)
    return WorkManagerImpl(
        context.applicationContext,
        configuration,
        taskExecutor,
        workDatabase,
        schedulers,
        processor,
        trackers
    )
}
