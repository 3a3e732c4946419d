/*
 * Builds one analytics event per call and stores it. Before building, it reads the app version and
 * the first value from each of three flows. It passes them to recordFactory with the caller's name
 * and parameters. It then hands the event to sessionId2 and asks a flush scheduler to queue work
 * when the store says so.
 */
package analytics.clickhouse

import app.appinfo.AppInfoData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import app.mapping2.LazyProvider
import app.subscription3.DeeplinkSource
import app.supplier2.ResultSupplier
import tracking.SuspendCallable
import app.subs.usecase.Clock
import java.util.UUID

internal class EventTrackerImpl(
    private val sessionId2: AnalyticsStore,
    private val clearStateCmd2: FlushScheduler,
    private val recordFactory: EventFactory,
    private val sessionProvider: ResultSupplier,
    private val idSupplier: LazyProvider,
    private val timestampSupplier: DeeplinkSource,
    private val deviceRegistry: Clock,
) : SuspendCallable {

    /**
     * Generated once per instance, so every event from the same tracker carries the same id.
     */
    private val sessionId: String = UUID.randomUUID().toString()

    override suspend fun call(params: String, triggerType: Map<String, Any>) {
        val appVersion = sessionProvider().versionName
        val userId = idSupplier().first()
        // Only the first emitted Boolean is used: true gives "vip", false gives "free".
        val userStatus = if (timestampSupplier().first()) "vip" else "free"
        val country = deviceRegistry().first()

        val event = recordFactory(
            params,
            triggerType,
            appVersion,
            userId,
            userStatus,
            sessionId,
            country
        )
        sessionId2.updateEvent(event)

        // Checked only after the event is stored; a true result from fetchEvents queues flush
        // work, false leaves events pending.
        if (sessionId2.fetchEvents()) {
            clearStateCmd2.enqueueFlushWork()
        }
    }
}
