/*
 * Builds a module by hand from Koin BeanDefinitions and instance factories, all under the root
 * qualifier, instead of DSL calls. The definitions form a dependency chain: the ad config resolves
 * Provider, Provider resolves NetworkStateMonitor, and the monitor resolves a CoroutineScope, a
 * NetworkSecurityChecker and an Android context. Every definition is a singleton except the
 * checker, which is a factory. The monitor, provider and ad config are also handed to
 * prepareForStart when isCreatedAtStart() is true.
 */
package app.di.services

import ads.AdConfig2
import ads.AdConfigFactory
import appcontext.ScopeResolver
import client.ClientJson
import kotlinx.coroutines.CoroutineScope
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.KoinDefinition
import org.koin.core.definition.Kind as DefinitionKind
import org.koin.core.module.Module
import dsl.buildConfig
import http.ClientProvider
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import kotlinx.serialization.json.Json
import app.model.ModelProviderFactory
import app.netstate.NetworkSecurityChecker
import app.netstate.NetworkStateMonitor
import provider.Provider
import registry.DefinitionRegistry
import app.definitions.DefinitionFactory

/**
 * Service layer module.
 */
fun createModule(): Module = buildConfig {
    // HTTP Client
    val clientFactory = SingleInstanceFactory(
        BeanDefinition(
            DefinitionRegistry.rootQualifier(),
            ClientProvider::class,
            null,
            DefinitionFactory { scope, _ ->
                ClientJson.createClient(scope.get(Json::class, null, null))
            },
            DefinitionKind.Singleton,
            emptyList()
        )
    )
    // This is a single, so every lookup shares one client. The Json it uses is not defined in
    // this module and must be resolvable from the scope.
    addDefinition(clientFactory)
    KoinDefinition(this, clientFactory)

    // Network state
    val monitorFactory = SingleInstanceFactory(
        BeanDefinition(
            DefinitionRegistry.rootQualifier(),
            NetworkStateMonitor::class,
            null,
            { scope, _ ->
                NetworkStateMonitor(
                    context = ScopeResolver.resolveContext(scope),
                    scope = scope.get(CoroutineScope::class, null, null),
                    securityChecker = scope.get(NetworkSecurityChecker::class, null, null)
                )
            },
            DefinitionKind.Singleton,
            emptyList()
        )
    )
    // As a singleton, the monitor keeps the scope and the checker instance it got on first
    // creation for the rest of its life.
    addDefinition(monitorFactory)
    // The client and checker definitions have no such check, so they are never passed to
    // prepareForStart.
    if (isCreatedAtStart()) {
        prepareForStart(monitorFactory)
    }
    KoinDefinition(this, monitorFactory)

    // This factory builds a new checker on each resolution, so each caller gets its own instance.
    // The monitor resolves it only once, when the monitor itself is first built.
    val checkerFactory = FactoryInstanceFactory(
        BeanDefinition(
            DefinitionRegistry.rootQualifier(),
            NetworkSecurityChecker::class,
            null,
            { scope, _ ->
                NetworkSecurityChecker(
                    context = ScopeResolver.resolveContext(scope)
                )
            },
            DefinitionKind.Factory,
            emptyList()
        )
    )
    addDefinition(checkerFactory)
    KoinDefinition(this, checkerFactory)

    // Model provider
    val providerFactory = SingleInstanceFactory(
        BeanDefinition(
            DefinitionRegistry.rootQualifier(),
            Provider::class,
            null,
            { scope, _ ->
                ModelProviderFactory.create(
                    modelProvider = Provider,
                    networkStateMonitor = scope.get(NetworkStateMonitor::class, null, null)
                )
            },
            DefinitionKind.Singleton,
            emptyList()
        )
    )
    // The Provider object itself is passed in as modelProvider. Resolving this singleton therefore
    // also builds the monitor and its checker if they do not exist yet.
    addDefinition(providerFactory)
    if (isCreatedAtStart()) {
        prepareForStart(providerFactory)
    }
    KoinDefinition(this, providerFactory)

    // Ad config
    val adConfigFactory = SingleInstanceFactory(
        BeanDefinition(
            DefinitionRegistry.rootQualifier(),
            AdConfig2::class,
            null,
            { scope, _ ->
                AdConfigFactory.create(
                    adConfig = AdConfig2,
                    modelProvider = scope.get(Provider::class, null, null)
                )
            },
            DefinitionKind.Singleton,
            emptyList()
        )
    )
    // Dependencies are looked up only when an instance is created, so the ad config can rely on
    // Provider even though each is registered separately. Its first creation pulls in the whole
    // chain down to the checker.
    addDefinition(adConfigFactory)
    if (isCreatedAtStart()) {
        prepareForStart(adConfigFactory)
    }
    KoinDefinition(this, adConfigFactory)
}
