/*
 * Builds a Koin module that wires up IP info lookup: a JSON-backed cache store, a qualified
 * IpInfoApi over it, a remote source whose token provider comes from the caller's configure
 * lambda, and a tagged startup request. One DataSource<IpInfo> definition combines the time
 * factory, the qualified API and the remote source. The carrier supplier, the local and remote
 * sources, the repository and the use case each resolve that DataSource. Only the TaggedRequest is
 * a single; everything else is a factory.
 */
package app.ipinfo3

import cache.Cache
import app.cache.JsonStore
import time.CurrentTimeFactory
import coroutine.SuspendHandler
import app.di.features2.FeatureRegistrar
import app.definitions.DefinitionFactory
import dispatch.DispatcherProvider
import domain.CarrierInfoSupplier
import domain.LocalSource
import domain.RemoteSource
import domain.Repository
import domain.StartupFlow
import domain.StartupWorker
import domain.UseCase
import ip.entities.IpInfo
import entities.IpInfoTag
import infoapi.IpInfoApi
import app.ipinfo.IpInfoDataStore
import io.ktor.client.HttpClient
import kotlinx.datetime.Instant
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import ipinfo2.IpInfoRemoteSource
import ipinfo2.IpInfoSource
import org.koin.core.qualifier.TypeQualifier
import app.network.source.DataSource
import sourcebuilders.create
import app.tags.TaggedRequest
import app.tags.TriggerKind

/**
 * The IpInfoApi registration and the lookup in the DataSource factory must both use this
 * qualifier, or Koin cannot resolve the API.
 */
val ipInfoQualifier: StringQualifier = named("base:device:info:ip")

/**
 * The three helpers only add definitions, and Koin resolves them lazily, so their order here does
 * not matter.
 */
fun createModule(configure: Scope.() -> suspend () -> String): Module = module {
    registerIpInfoStorage()
    registerConfiguredApi(configure)
    registerStartupWorker()

    // As a factory, each consumer that resolves it gets a newly built DataSource rather than a
    // shared one.
    factory<DataSource<IpInfo>>(definition = DefinitionFactory {
        DataSource.create(
            get<CurrentTimeFactory>(),
            get<IpInfoApi>(ipInfoQualifier),
            get<IpInfoRemoteSource>(),
        )
    })
    factory<CarrierInfoSupplier>(definition = DefinitionFactory {
        CarrierInfoSupplier(get<DataSource<IpInfo>>())
    })
    factory<LocalSource>(definition = DefinitionFactory {
        LocalSource(get<DataSource<IpInfo>>())
    })
    factory<RemoteSource>(definition = DefinitionFactory {
        RemoteSource(get<DataSource<IpInfo>>())
    })
    factory<Repository>(definition = DefinitionFactory {
        Repository(
            get<CurrentTimeFactory>(),
            get<DataSource<IpInfo>>(),
            get<DispatcherProvider>(),
        )
    })
    factory<UseCase>(definition = DefinitionFactory {
        UseCase(
            get<DataSource<IpInfo>>(),
            get<DispatcherProvider>(),
        )
    })
}

/**
 * The empty entry is stamped with Instant.DISTANT_PAST, so any real cached entry carries a later
 * timestamp.
 */
private fun Module.registerIpInfoStorage() {
    // Cached ip info kept in "ip-info.data", starting from an empty entry
    FeatureRegistrar.register(
        this,
        IpInfoDataStore,
        { Cache.create(IpInfo.EMPTY, Instant.DISTANT_PAST) },
        { JsonStore(get<Json>(), Cache.serializer(IpInfo.serializer())) },
        "ip-info.data",
    )
    // The API is built over the same IpInfoDataStore object that was registered just above.
    factory<IpInfoApi>(ipInfoQualifier) {
        IpInfoApi(IpInfoDataStore, get<SuspendHandler>())
    }
}

private fun Module.registerStartupWorker() {
    val tag = IpInfoTag.IP_INFO
    val serializer = ListSerializer(String.serializer())
    // A single keyed by the tag's class through TypeQualifier, and also bound to
    // TaggedRequest::class.
    single(qualifier = TypeQualifier(tag::class)) {
        // The trigger carries a list-of-strings serializer, and this request's value builder
        // returns an empty list.
        TaggedRequest(tag.id, TriggerKind.ValueTrigger(serializer)) {
            emptyList<String>()
        }
    } bind TaggedRequest::class
}

private fun Module.registerConfiguredApi(
    configure: Scope.() -> suspend () -> String,
) {
    // The constructor argument is inferred from StartupFlow's parameter type, and IpInfoSource
    // below resolves one per build.
    factory<StartupWorker> { StartupFlow(get()) }

    // configure runs with the resolving scope each time a provider is built, and its
    // token provider (the bearer token for the endpoints) goes straight into IpInfoSource.
    factory<IpInfoRemoteSource> {
        IpInfoSource(
            get<StartupWorker>(),
            get<HttpClient>(),
            get<Json>(),
            configure(this),
        )
    }
}
