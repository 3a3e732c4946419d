package app.remoteconfig

import app.firebase.PerformanceTracer
import app.remoteconfig2.ActionMapper
import app.remoteconfig2.ActionMapperFactory
import app.remoteconfig2.EffectMapper
import app.remoteconfig2.EffectMapperFactory
import app.remoteconfig2.Executor2
import app.remoteconfig2.Preloader
import app.remoteconfig2.RemoteConfigFlowFactory
import app.remoteconfig2.RemoteConfigLoaderImpl
import app.remoteconfig2.Runner
import app.remoteconfig2.StateResult
import app.remoteconfig2.StateSource
import app.remoteconfig2.StateSourceFactory
import app.remoteconfig3.RemoteConfigFetcher as RemoteConfigProvider
import app.settings3.JsonSettingsParser
import app.tags.TaggedRequest
import config.ConfigHolder
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import remoteconfig.ConfigRepository
import store.RemoteConfigStore

/**
 * Remote config: the holder of the fetched values (defaults from every registered
 * [TaggedRequest]), the runner that loads it once, and the views on its values.
 */
fun remoteConfigModule(): Module = module {
    single { RemoteConfigStore(PerformanceTracer()) }

    // Singletons: the holder keeps the parsed values and the runner loads the holder only once.
    single<ConfigHolder> {
        ConfigRepository(
            JsonSettingsParser(get(), getAll<TaggedRequest>()),
            RemoteConfigFetcher(RemoteConfigProvider(), get()),
        )
    }
    single<Runner> { Runner.create(get(), get()) }

    factory<StateResult> { RemoteConfigFlowFactory(get()) }
    factory<EffectMapper> { EffectMapperFactory.create(EffectMapper.DEFAULT, get()) }
    factory<StateSource> { StateSourceFactory.create(StateSource.DEFAULT, get()) }
    // Cached values: read from the store of the query, refreshed from the remote config.
    factory<ActionMapper> {
        ActionMapperFactory.create(ActionMapper.DEFAULT, get(), get(), get(), get(), get(), get())
    }
    factory { RemoteConfigLoaderImpl(get(), get()) } binds arrayOf(Executor2::class, Preloader::class)
}
