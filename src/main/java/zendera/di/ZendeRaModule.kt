/*
 * Builds the dependency graph for the unsecure Wi-Fi protection feature: persisted local state, a
 * remote feature config, and the consent, permission, notification, background-work, connection
 * and view model objects that depend on one another. Bindings resolve lazily by type, and some
 * resolve by the "NetworkState" or "ZendeRa" name or by a class-based qualifier. The module body
 * ends by calling install, which adds the activity screen binding to the same module.
 */
package zendera.di

import org.koin.android.ext.koin.androidContext
import android.content.Context
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import app.callbacks.StateProvider
import app.callbacks4.ZeroArgFunction
import com.quarato.feature.zendera.data.work.AntiSpamCheckWorker
import kotlinx.coroutines.CoroutineScope
import logging.ConnectionSource
import app.cache.JsonStore
import app.config.AdConfig2
import app.di.features2.FeatureRegistrar
import app.events2.FlowFactory
import app.featuretoggle.FeatureConfig
import app.featuretoggle.Settings2
import app.model2.MessageText
import app.state.StateKey
import app.subs.usecase.ClockSource
import app.transform.StateFactory
import app.wifi.toggle.WifiToggleViewModel
import com.quarato.feature.zendera.presentation.activity.ZendeRaActivity
import logging.BrowserLogger
import logging.browserLogger
import di3.BackNavigationModuleFactory.registerSingleton
import notification.ObtainConnectionDataCmd
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import app.tags.TaggedRequest
import app.tags.TriggerKind
import routes.activityScreen
import screens.UnsecureWifiProtectionDestination
import app.subscription3.DeeplinkSource
import zendera.ZendeRaFeature
import zendera.ZendeRaLocalState
import zendera.ZendeRaRemoteConfig
import app.connection6.ConnectionStarter
import app.connection6.ConnectionUpdater
import app.connection6.ConsentFlow
import app.connection6.ConsentRepository
import app.connection6.PermissionValidator
import app.connection6.PrivacyActionHandler
import app.connection6.PrivacyActionHandlerFactory
import app.connection6.ToggleStateManager
import app.connection6.UnsecureWifiNotifier
import app.connection6.WifiGuardRepository
import app.connection6.WifiSsidProvider

/**
 * Named qualifier that selects this feature's logger, both where the logger is declared and where
 * the view model requests it.
 */
public val qualifier = named("ZendeRa")

public val module: Module = module {
    // Registers the feature's local state with a default-value factory and a JSON-backed store
    // built from the ZendeRaLocalState serializer, persisted under the given file name.
    FeatureRegistrar.register(
        this,
        StateKey.Default,
        { ZendeRaLocalState() },
        { JsonStore(get(), ZendeRaLocalState.serializer()) },
        "unsecure-wifi-protection-config.data",
    )

    // Remote feature config, keyed by the feature's class and disabled until a remote value arrives.
    val feature = ZendeRaFeature
    // Wraps the ZendeRaRemoteConfig serializer in FeatureConfig so the value trigger below can
    // decode remote values into the same shape as the default.
    val serializer = FeatureConfig.serializer(ZendeRaRemoteConfig.serializer())
    // Keyed by the runtime class of the feature object and also bound as TaggedRequest, so a
    // lookup by either key resolves this one instance.
    single(TypeQualifier(feature::class)) {
        TaggedRequest(
            feature.id,
            TriggerKind.ValueTrigger(serializer),
        ) {
            FeatureConfig(
                StateFactory.create(false),
                ZendeRaRemoteConfig(),
            )
        }
    } bind TaggedRequest::class
    // The feature object itself is exposed as Settings2 too.
    single { feature } bind Settings2::class

    // A factory, so each injection point gets a new logger tagged "ZendeRa".
    factory<BrowserLogger>(qualifier) { browserLogger("ZendeRa", get()) }
    // One shared ConsentFlow instance reaches the toggle manager, notifier, worker factory,
    // subscription flow and connection starter, so they all see the same state. The network state
    // it reads for its notifications is looked up under the name "NetworkState" when used.
    single<ConsentFlow> {
        // The scope is captured so each AdConfig2 or ClockSource call resolves the registered
        // delegate and invokes it at that moment, not once when the repository is built.
        val scope = this
        WifiGuardRepository(
            get(),
            get(),
            get(),
            get<DeeplinkSource>(),
            AdConfig2 { scope.get<AdConfig2>(named("NetworkState")).invoke() },
            ClockSource { scope.get<ClockSource>().invoke() },
        )
    }
    single {
        PermissionValidator(
            get<DeeplinkSource>(),
            get<ObtainConnectionDataCmd>(),
            get<ConsentRepository>(),
        )
    }
    // The toggle manager is the ConnectionUpdater and pairs the permission validator with the
    // shared ConsentFlow.
    single<ConnectionUpdater> {
        ToggleStateManager(
            get<PermissionValidator>(),
            get<ConsentFlow>(),
        )
    }
    single<ConsentRepository> {
        // Needs Koin to be started with an Android context, or resolution fails.
        WifiSsidProvider(androidContext())
    }
    // A factory, so each resolution builds a new handler; the singleton notifier keeps the one it
    // received when created.
    factory<PrivacyActionHandler> {
        PrivacyActionHandlerFactory.create(
            PrivacyActionHandler.Companion,
            androidContext(),
            get<ConsentRepository>(),
        )
    }
    single {
        UnsecureWifiNotifier(
            get<Context>(),
            get<CoroutineScope>(),
            get<AdConfig2>(named("NetworkState")),
            get<StateProvider>(),
            get<ConsentFlow>(),
            get<ConsentRepository>(),
            get<ConnectionSource>(),
            get<WorkManager>(),
            get<PrivacyActionHandler>(),
        )
    }
    // Dependencies are handed to the worker factory lazily.
    factory(TypeQualifier(AntiSpamCheckWorker.Factory::class)) {
        // Each dependency is a lambda, so it resolves only when the factory calls it. The factory
        // is also bound as WorkerFactory.
        AntiSpamCheckWorker.Factory(
            { get<ConsentFlow>() },
            { get<AdConfig2>(named("NetworkState")) },
            { get<StateProvider>() },
            { get<ConsentRepository>() },
            { get<UnsecureWifiNotifier>() },
        )
    } bind WorkerFactory::class
    // Bound as ZeroArgFunction under its own class qualifier, with a new starter created on each
    // resolution.
    factory(TypeQualifier(ConnectionStarter::class)) {
        ConnectionStarter(
            get<UnsecureWifiNotifier>(),
            get<ConsentFlow>(),
            get<CoroutineScope>(),
        )
    } bind ZeroArgFunction::class
    viewModel {
        // The first four arguments resolve by parameter type; the fifth is the ZendeRa logger.
        WifiToggleViewModel(get(), get(), get(), get(), get(qualifier))
    }
    // The screen's "protection is on" message.
    registerSingleton(this, MessageText::class) { FlowFactory.createFunctionFlow(MessageText.Handler) }
    install(this)
}

public fun install(module: Module) {
    bindActivity(module)
}

private fun bindActivity(module: Module) {
    // Maps the protection destination to a screen that opens ZendeRaActivity.
    registerSingleton(module, UnsecureWifiProtectionDestination::class) {
        activityScreen(ZendeRaActivity::class)
    }
}
