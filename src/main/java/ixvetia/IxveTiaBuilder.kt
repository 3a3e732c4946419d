/*
 * Builds a WorkManager Configuration with the given minimum logging level and a
 * DelegatingWorkerFactory that tries each supplied WorkerFactory in list order.
 */
package ixvetia

import androidx.work.Configuration
import androidx.work.DelegatingWorkerFactory
import androidx.work.WorkerFactory
import logging.logDebug

class IxveTiaBuilder(private val requests: List<WorkerFactory>) {
    /**
     * Each call creates a new Configuration and a new delegating factory.
     */
    operator fun invoke(logLevel: Int): Configuration = Configuration.Builder()
        .setMinimumLoggingLevel(logLevel)
        .setWorkerFactory(DelegatingWorkerFactory().also { builder ->
            requests
                    .forEach(builder::addFactory)
        })
        .build()
        .also { logDebug { "WorkManagerConfigurationFactory.invoke()" } }
}
