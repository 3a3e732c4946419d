package metrics

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import app.cache.JsonStore
import app.callbacks.Handler2
import app.clientinfo.ClientInfoFactory
import app.connection.RetryTask
import app.callbacks4.ZeroArgFunction
import app.di.features2.FeatureRegistrar
import app.featuretoggle.FeatureConfig
import app.featuretoggle.Settings2
import app.info.repository.PresenterFactory
import app.net.builder.RequestFactory
import app.tags.TaggedRequest
import app.tags.TriggerKind
import app.transform.StateFactory
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import app.metrics.MetricsEventTracker
import app.metrics.MetricsRepositoryAdapter
import app.metrics.api.EventFlusher
import app.metrics.api.EventSink
import app.metrics.api.EventTracker
import app.metrics.api.MetricsRepository
import buffer.BufferRepository
import feed.sync.ConfigSource
import feed.sync.ConfigStatusProvider
import metrics.batch.EventBatchSink
import metrics.batch.EventBatcher
import serverlogs.entity.MetricsEvent
import com.quarato.feature.serverlogs.data.work.FlushMetricsEventsWorker
import connectlog.ConnectLogSource
import feed.sync.FeedSource
import feed.sync.LinkProcessor
import feed.sync.PageResolver
import java.util.concurrent.TimeUnit
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.bind
import org.koin.dsl.module
import usecase.IsLogMetricsEventFeatureEnabledUseCase

/**
 * Enqueues [FlushMetricsEventsWorker] as a periodic job (every [MetricsFlushPolicy.flushIntervalInMinutes],
 * when a network is connected); KEEP leaves a job already scheduled as it is.
 */
class MetricsFlushScheduler(private val context: Context) : ZeroArgFunction {
    override fun invoke() {
        val request = PeriodicWorkRequest.Builder(
            FlushMetricsEventsWorker::class.java,
            MetricsFlushPolicy().flushIntervalInMinutes,
            TimeUnit.MINUTES,
        ).setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()).build()
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
    }

    companion object {
        const val WORK_NAME = "com.quarato.feature.serverlogs.FLUSH_METRICS_EVENTS"
    }
}

/**
 * The metrics events: their feature key (off unless the remote config turns it on), the store that the
 * tracker writes them into ([EventTracker] over [EventBatcher]), the builder of the connection's events, the HTTP sender, the worker's factory
 * for WorkManager and the startup hook scheduling it.
 */
fun metricsModule(): Module = module {
    single(TypeQualifier(MetricsKeys::class)) {
        TaggedRequest(
            MetricsKeys.id,
            TriggerKind.ValueTrigger(FeatureConfig.serializer(LogMetricsEventConfig.serializer())),
        ) { FeatureConfig(StateFactory.create(false), LogMetricsEventConfig()) }
    } bind TaggedRequest::class
    single { MetricsKeys } bind Settings2::class

    FeatureRegistrar.register(
        this,
        MetricsStoreKey.STATE,
        { ServerLogsStoreState() },
        { JsonStore(get(), ServerLogsStoreState.serializer()) },
        "metrics-events.data",
    )
    // The program's events are written through the tracker into the store, whose batches the worker sends
    factory<ConfigStatusProvider> { ConfigSource(get()) }
    factory<EventBatchSink> { EventBatcher(get(), get(), get()) }
    factory<BufferRepository> {
        val store = get<EventBatchSink>()
        object : BufferRepository {
            override fun getEvents() = store.batches()
            override suspend fun removeEvents(events: List<MetricsEvent>) = store.addEvents(events)
        }
    }
    factory<MetricsRepository> {
        val store = get<EventBatchSink>()
        object : MetricsRepository {
            override val context = store.batches()
            override suspend fun saveEvents(events: List<MetricsEvent>) = events.forEach { store.addEvent(it) }
            override suspend fun saveEvent(event: MetricsEvent) = store.addEvent(event)
            override suspend fun checkEnabled(analyticsEnabled: Boolean) = store.flush(analyticsEnabled)
        }
    }
    // A send that is due runs the worker now
    factory<EventFlusher> {
        val context = androidContext()
        EventFlusher {
            WorkManager.getInstance(context).enqueueUniqueWork(
                MetricsFlushScheduler.WORK_NAME + ".NOW",
                ExistingWorkPolicy.KEEP,
                OneTimeWorkRequest.Builder(FlushMetricsEventsWorker::class.java).build(),
            )
        }
    }
    factory<EventSink> { MetricsRepositoryAdapter(get(), get()) }
    factory<EventTracker> { MetricsEventTracker(get(), get()) }
    // The connection's events (ConnectionEventReporter's): each built with its metadata (InfoRepository) and its user
    // and VPN countries (PageResolver), then tracked into the store
    factory<feed.sync.EventSink> {
        LinkProcessor(
            PresenterFactory.create(Handler2.companion, RequestFactory(), get(), get(), get(), get(), get()),
            PageResolver(ClientInfoFactory(), get(), RetryTask.FACTORY.create(get(), get(), get()), get()),
            get<EventTracker>(),
        )
    }
    factory<IsLogMetricsEventFeatureEnabledUseCase> { FeedSource(get()) }
    factory { ConnectLogSource(get(), get()) }
    factory(TypeQualifier(FlushMetricsEventsWorker.Factory::class)) {
        FlushMetricsEventsWorker.Factory(get(), get())
    } bind WorkerFactory::class
    factory(TypeQualifier(MetricsFlushScheduler::class)) { MetricsFlushScheduler(androidContext()) } bind ZeroArgFunction::class
}
