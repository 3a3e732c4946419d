/*
 * Builds the Koin module for the browser feature. It routes to BrowserActivity, registers one
 * screen spec, and wires helpers, a shared state store, the action classes and the view models
 * that read and drive that store. A single definition yields one instance per Koin container,
 * while a factory builds a new object on every request. ActionSink and StateHolder both resolve to
 * the one StateStore, so every action class and view model works on the same state object. Koin
 * resolves definitions lazily when they are requested, so the order of declarations here does not
 * matter.
 */
package app.di.browser

import app.actions3.HomeViewModel
import app.dispatch2.ClassKeys
import app.featureflags.BrowserFeatureKey
import app.featuretoggle.FeatureConfig
import app.featuretoggle.Settings2
import app.ids.IdGenerator
import app.ids.RequestFactory
import app.mapping.ScreenStateMapper
import app.observers.DefaultObserver
import app.router.ScreenSpec
import args.BundleArgsMapper
import trigger.DialogTriggerScreen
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

/**
 * BrowserLogger is registered under this qualifier, so it can only be resolved by passing the same
 * qualifier; an unqualified get for it finds no definition.
 */
val scopeQualifier: Qualifier = ClassKeys.keyOf(BrowserFeatureKey::class)

fun createModule(): Module = module {

    destination(DefaultObserver::class) { activityDestination(BrowserActivity::class) }
    // The result that BrowserActivity reads to offer the home screen's rating dialog; no screen of this build gives it.
    single(ClassKeys.keyOf(DialogTriggerScreen::class)) {
        // The predicate accepts every string and the args mapper returns its input unchanged; bind
        // also makes this one instance resolvable as a plain ScreenSpec.
        ScreenSpec(DialogTriggerScreen::class, { _: String -> true }, BundleArgsMapper { it })
    } bind ScreenSpec::class

    // The browser feature's request and key are in ui/home/HomeModule.kt, which the home screen's icon reads.

    factory<BrowserLogger>(scopeQualifier, DefinitionWrapper { create("Browser", get<ConnectionSource>()) })
    factory<GridCalculator> { GridCalculator(metrics = get<ResourceProvider>()) }
    factory<UrlResolver> { UrlResolver() }
    factory<ScreenStateMapper> { ScreenStateMapper() }

    // Single so that the single RequestFactory is always built around this one IdGenerator
    // instance.
    single<IdGenerator> { IdGenerator() }
    single<RequestFactory> {
        RequestFactory(
            get<IdGenerator>(),
            get<ResourceProvider>()
        )
    }

    factory<ItemSizeCalculator> { ItemSizeCalculator(dimensions = get<ResourceProvider>()) }
    factory<BrowserParams> { BrowserParams() }

    // One store per container, holding the shared RequestFactory.
    single<StateStore> { StateStore(get<RequestFactory>()) }

    // Both interfaces are served by the StateStore singleton, so this factory hands back the same
    // shared object rather than building a new one.
    factory<ActionSink> { get<StateStore>() }
    factory<StateHolder> { get<StateStore>() }
    // Each request builds a new dispatcher, but every dispatcher wraps the same store and
    // RequestFactory.
    factory<ActionDispatcher> {
        ActionDispatcher(
            get<ActionSink>(),
            get<RequestFactory>()
        )
    }

    factory<StatusActions> {
        StatusActions(
            get<RequestFactory>(),
            get<ActionSink>(),
            get<UrlResolver>()
        )
    }

    factory<NameActions> { NameActions(get<ActionSink>()) }

    factory<ServiceActions> {
        ServiceActions(
            get<ActionSink>(),
            get<RequestFactory>()
        )
    }

    // Each StateProvider request gets a new SocialSiteProvider.
    factory<StateProvider> { SocialSiteProvider() }

    // ViewModels
    factory<HomeViewModel> {
        HomeViewModel(state = get<StateHolder>())
    }

    factory<ServerSelectionViewModel> {
        ServerSelectionViewModel(
            get<StateHolder>(),
            get<ActionDispatcher>(),
            get<ServiceActions>()
        )
    }

    factory<ScreenViewModel> {
        ScreenViewModel(
            get<ActionDispatcher>(),
            get<StatusActions>(),
            get<StateHolder>(),
            get<ActionSink>()
        )
    }

    // Built anew per request from ten dependencies; the logger is the only one fetched with a
    // qualifier, and it must be this file's scopeQualifier.
    factory<BrowserWindowViewModel> {
        BrowserWindowViewModel(
            get<StatusActions>(),
            get<NameActions>(),
            get<ServiceActions>(),
            get<ActionDispatcher>(),
            get<BrowserLogger>(app.di.browser.scopeQualifier), // the file's, not the Scope's own scopeQualifier
            get<Invocation>(),
            get<StateHolder>(),
            get<StateProvider>(),
            get<BrowserParams>(),
            get<ResourceProvider>()
        )
    }
}
