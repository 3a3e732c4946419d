/*
 * Koin module wiring the ClickHouse analytics pipeline: event creation, the HTTP client, the event
 * buffer, flush scheduling, and the event tracker exposed as SuspendCallable and wrapped as
 * Invocation. It also registers a persisted store state and the flush worker's factory. Each
 * definition declared here with factory builds a new instance on every lookup.
 */
package analytics2

import analytics.clickhouse.AnalyticsStore
import analytics.clickhouse.ClickHouseDataStore
import analytics.clickhouse.ClickHouseHttpClient
import analytics.clickhouse.ClickHouseStoreState
import analytics.clickhouse.EventBuffer
import analytics.clickhouse.EventFactory
import analytics.clickhouse.EventTrackerImpl
import analytics.clickhouse.FlushScheduler
import androidx.work.WorkerFactory
import app.cache.JsonStore
import app.di.features2.FeatureRegistrar
import com.quarato.feature.clickhouse.data.source.ClickHouseFlushWorker
import app.definitions.DefinitionFactory
import invocation.Invocation
import invocation.InvocationAdapter
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.TypeQualifier
import tracking.SuspendCallable

/**
 * Koin bindings of the ClickHouse analytics components.
 */
fun analyticsModule(): Module = module {
    factory<EventFactory> { EventFactory() }
    factory<ClickHouseHttpClient> { ClickHouseHttpClient(get()) }

    factory<AnalyticsStore>(definition = DefinitionFactory { EventBuffer(get(), get()) })
    factory<FlushScheduler>(definition = DefinitionFactory { FlushScheduler(androidContext()) })
    factory<SuspendCallable>(definition = DefinitionFactory {
        // The seven dependencies are resolved by the constructor's parameter types, so each needs
        // a binding in a loaded module.
        EventTrackerImpl(
            get(), get(), get(), get(),
            get(), get(), get()
        )
    })
    // SuspendCallable is requested explicitly so the adapter wraps the tracker defined just above.
    factory<Invocation>(definition = DefinitionFactory { InvocationAdapter(get<SuspendCallable>()) })

    // The data store is registered with a lambda that builds a ClickHouseStoreState and another
    // that builds a JsonStore over that state's serializer.
    FeatureRegistrar.register(
        this,
        ClickHouseDataStore.INSTANCE,
        { ClickHouseStoreState() },
        { JsonStore(get(), ClickHouseStoreState.serializer()) },
        "clickhouse-analytics.data"
    )

    // Keyed by a qualifier from the factory class and also bound as WorkerFactory, so it can be found either
    // way.
    factory(TypeQualifier(ClickHouseFlushWorker.FlushWorkerFactory::class)) {
        // Both arguments are resolved by the worker factory's constructor parameter types.
        ClickHouseFlushWorker.FlushWorkerFactory(get(), get())
    } bind WorkerFactory::class
}
