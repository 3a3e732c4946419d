package app.di.browser

import app.actions3.HomeViewModel
import app.dispatch2.keyOf
import app.featureflags.BrowserFeatureKey
import app.featuretoggle.FeatureConfig
import app.featuretoggle.Settings2
import app.ids.IdGenerator
import app.ids.RequestFactory
import app.mapping.ScreenStateMapper
import app.observers.DefaultObserver
import app.screen.ItemSizeCalculator
import app.screen.ScreenViewModel
import app.selrerel.ServerSelectionViewModel
import app.state3.ActionDispatcher
import app.state3.ActionSink
import app.state3.NameActions
import app.state3.ServiceActions
import app.state3.SocialSiteProvider
import app.state3.StateHolder
import app.state3.StateProvider
import app.state3.StateStore
import app.state3.StatusActions
import app.tags.TaggedRequest
import app.tags.TriggerKind
import app.transform.StateFactory
import app.url.GridCalculator
import app.url.UrlResolver
import browser.ui.BrowserParams
import browser.ui.BrowserWindowViewModel
import com.quarato.feature.browser.presentation.browser.BrowserActivity
import definitions.DefinitionWrapper
import destinations.activityDestination
import invocation.Invocation
import kotlinx.serialization.builtins.serializer
import logging.BrowserLogger
import logging.ConnectionSource
import logging.create
import di3.registerSingleton as destination
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import org.koin.dsl.bind
import org.koin.dsl.module
import resources2.ResourceProvider

val scopeQualifier: Qualifier = BrowserFeatureKey::class.keyOf()

fun createModule(): Module = module {

    destination(DefaultObserver::class) { activityDestination(BrowserActivity::class) }

    // The browser feature's request and key are in ui/home/HomeModule.kt, which the home screen's icon reads.

    // Registered only under scopeQualifier; any lookup must pass the same qualifier or this
    // definition is not found.
    factory<BrowserLogger>(scopeQualifier, DefinitionWrapper { create("Browser", get<ConnectionSource>()) })
    factory<GridCalculator> { GridCalculator(resProv = get<ResourceProvider>()) }
    factory<UrlResolver> { UrlResolver() }
    factory<ScreenStateMapper> { ScreenStateMapper() }

    single<IdGenerator> { IdGenerator() }
    // Single, and built on the single IdGenerator, so every request made in this context draws its
    // ids from one generator.
    single<RequestFactory> {
        RequestFactory(
            idGenerator = get<IdGenerator>(),
            resProvider = get<ResourceProvider>()
        )
    }

    factory<ItemSizeCalculator> { ItemSizeCalculator(resProv = get<ResourceProvider>()) }
    factory<BrowserParams> { BrowserParams() }

    // Single so that all sinks, holders and view models in this Koin context share one store.
    single<StateStore> { StateStore(requestFactory = get<RequestFactory>()) }

    // ActionSink and StateHolder both hand back the single StateStore, so actions sent through the
    // sink are what every StateHolder reader sees.
    factory<ActionSink> { get<StateStore>() }
    factory<StateHolder> { get<StateStore>() }
    factory<ActionDispatcher> {
        ActionDispatcher(
            actions = get<ActionSink>(),
            requestFactory = get<RequestFactory>()
        )
    }

    factory<StatusActions> {
        StatusActions(
            requestFactory = get<RequestFactory>(),
            actions = get<ActionSink>(),
            resolver = get<UrlResolver>()
        )
    }

    factory<NameActions> { NameActions(actions = get<ActionSink>()) }

    factory<ServiceActions> {
        ServiceActions(
            actions = get<ActionSink>(),
            requestFactory = get<RequestFactory>()
        )
    }

    // A new SocialSiteProvider on each lookup, separate from the shared store behind StateHolder.
    factory<StateProvider> { SocialSiteProvider() }

    // ViewModels
    factory<HomeViewModel> {
        HomeViewModel(stateProvider = get<StateHolder>())
    }

    factory<ServerSelectionViewModel> {
        ServerSelectionViewModel(
            stateProvider = get<StateHolder>(),
            actions = get<ActionDispatcher>(),
            serviceActions = get<ServiceActions>()
        )
    }

    factory<ScreenViewModel> {
        ScreenViewModel(
            actions = get<ActionDispatcher>(),
            statusActions = get<StatusActions>(),
            stateProvider = get<StateHolder>(),
            actionSink = get<ActionSink>()
        )
    }

    factory<BrowserWindowViewModel> {
        BrowserWindowViewModel(
            statusActions = get<StatusActions>(),
            nameActions = get<NameActions>(),
            serviceActions = get<ServiceActions>(),
            actions = get<ActionDispatcher>(),
            logger = get<BrowserLogger>(scopeQualifier),
            invocation = get<Invocation>(),
            stateProvider = get<StateHolder>(),
            stateProviderNew = get<StateProvider>(),
            browserParams = get<BrowserParams>(),
            resProvider = get<ResourceProvider>()
        )
    }
}
