package app.ipinfo3

import Zt.j_2
import cache.Cache
import app.cache.JsonStore
import client.ClientProvider
import time.CurrentTimeFactory
import coroutine.SuspendHandler
import datastores.dataStore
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
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import provider.IpInfoProvider
import ipinfo2.IpInfoSource
import provider.result
import org.koin.core.qualifier.TypeQualifier as classQualifier
import app.network.source.DataSource
import sourcebuilders.create
import app.tags.TaggedRequest
import app.tags.TriggerKind

val ipInfoQualifier: StringQualifier = named("base:device:info:ip")

fun createModule(configure: Scope.() -> (String) -> String): Module = module {
    registerIpInfoStorage()
    registerConfiguredApi(configure)
    registerStartupWorker()

    // Registered as a factory, so every consumer below gets its own DataSource; only the
    // IpInfoDataStore-backed storage is shared between them.
    factory<DataSource>(definition = DefinitionFactory {
        DataSource.create(
            get<CurrentTimeFactory>(),
            get<IpInfoApi>(ipInfoQualifier),
            get<IpInfoProvider>(),
        )
    })
    factory<CarrierInfoSupplier>(definition = DefinitionFactory {
        CarrierInfoSupplier(get<DataSource>())
    })
    factory<LocalSource>(definition = DefinitionFactory {
        LocalSource(get<DataSource>())
    })
    factory<RemoteSource>(definition = DefinitionFactory {
        RemoteSource(get<DataSource>())
    })
    factory<Repository>(definition = DefinitionFactory {
        Repository(
            get<CurrentTimeFactory>(),
            get<DataSource>(),
            get<DispatcherProvider>(),
        )
    })
    factory<UseCase>(definition = DefinitionFactory {
        UseCase(
            get<DataSource>(),
            get<DispatcherProvider>(),
        )
    })
}

private fun Module.registerIpInfoStorage() {
    // Cached ip info kept in "ip-info.data", starting from an empty entry
    dataStore(
        IpInfoDataStore,
        { Cache.of(IpInfo.empty(), j_2.e()) },
        { JsonStore(get<Json>(), Cache.serializer(IpInfo.serializer())) },
        "ip-info.data",
    )
    // The only IpInfoApi binding is under ipInfoQualifier, so an unqualified get<IpInfoApi>()
    // would not resolve.
    factory<IpInfoApi>(ipInfoQualifier) {
        IpInfoApi(IpInfoDataStore, get<SuspendHandler>())
    }
}

private fun Module.registerStartupWorker() {
    val tag = IpInfoTag.IP_INFO
    val serializer = hu.a_2.h(String.serializer())
    // Keyed by the tag's class so it stays distinct from other TaggedRequest singles, and also
    // bound as TaggedRequest for lookups by that type.
    single(qualifier = classQualifier(tag::class)) {
        TaggedRequest(tag.id, TriggerKind.ValueTrigger(serializer)) {
            result()
        }
    } bind TaggedRequest::class
}

private fun Module.registerConfiguredApi(
    configure: Scope.() -> (String) -> String,
) {
    factory<StartupWorker> { StartupFlow() }

    // configure runs with the resolving scope each time a provider is built, and its
    // String-to-String result goes straight into IpInfoSource.
    factory<IpInfoProvider> {
        IpInfoSource(
            get<StartupWorker>(),
            get<ClientProvider>(),
            get<Json>(),
            configure(this),
        )
    }
}
