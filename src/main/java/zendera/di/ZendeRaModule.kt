package zendera.di

import org.koin.android.ext.koin.androidContext
import activities.createFromKClassSimple
import ads.AdConfig
import android.content.Context
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import app.callbacks4.ZeroArgFunction
import com.quarato.feature.zendera.data.work.AntiSpamCheckWorker
import com.quarato.feature.zendera.presentation.activity.ZendeRaActivity
import kotlinx.coroutines.CoroutineScope
import connectiondata.ObtainConnectionDataCmd
import datastore.registerDataStore
import app.subscription3.DeeplinkSource
import app.definitions.DefinitionFactory
import app.router.NavigationDispatcher
import features.Feature
import app.featuretoggle.FeatureConfig
import app.flow4.Fetcher
import app.cache.JsonStore
import kotlinx.serialization.json.Json
import localstate.UnsecureWifiProtectionStoreKey
import logging.BrowserLogger
import logging.ConnectionSource
import logging.browserLogger
import di3.BackNavigationModuleFactory.registerSingleton
import org.koin.core.module.Module
import preferences.FeatureSettings
import app.checkout.ProductMapper
import app.subs.usecase.PurchasesProvider
import org.koin.core.qualifier.TypeQualifier as keyOf
import org.koin.core.qualifier.named
import app.tags.TaggedRequest
import app.tags.TriggerKind
import screens.UnsecureWifiProtectionDestination
import settings.featureSettingsOf
import app.callbacks.StateProvider
import subscription.SubscriptionFlowFactory
import app.config4.bind
import app.config4.module
import zendera.ZendeRaFeature
import zendera.ZendeRaLocalState
import zendera.ZendeRaRemoteConfig
import app.connection6.ConnectionStarter
import app.connection6.ConnectionUpdater
import app.connection6.ConsentFlow
import wifiguard.DefaultConsentFlow
import app.connection6.PermissionValidator
import app.connection6.PrivacyActionHandler
import app.connection6.ToggleStateManager
import app.connection6.UnsecureWifiNotifier
import app.connection6.WifiGuardRepository
import app.connection6.WifiSsidProvider
import wifiguard.create

/**
 * The logger registration and the Fetcher lookup must both use this same qualifier.
 */
public val qualifier = named("ZendeRa")

public val module: Module = module {
    registerDataStore(
        this,
        UnsecureWifiProtectionStoreKey,
        { ZendeRaLocalState() },
        {
            JsonStore(
                get<Json>(),
                ZendeRaLocalState.serializer(),
            )
        },
        "unsecure-wifi-protection-config.data",
    )

    // Remote feature config, keyed by the feature's class and disabled until a remote value arrives.
    val feature = ZendeRaFeature
    val serializer = FeatureConfig.serializer(ZendeRaRemoteConfig.serializer())
    // This is registered under the feature-class key and also bound to TaggedRequest, so it can be
    // looked up by either.
    single(keyOf(feature::class)) {
        TaggedRequest(
            feature.id,
            TriggerKind.ValueTrigger(serializer),
        ) {
            FeatureConfig(
                featureSettingsOf(false),
                ZendeRaRemoteConfig(),
            )
        }
    } bind TaggedRequest::class
    single { feature } bind Feature::class

    factory<BrowserLogger>(
        qualifier,
        DefinitionFactory { scope, _ ->
            browserLogger(
                "ZendeRa",
                scope.get<ConnectionSource>(),
            )
        },
    )
    // One shared ConsentFlow instance reaches the toggle manager, notifier, worker factory,
    // subscription flow and connection starter, so they all see the same state.
    single<ConsentFlow> {
        DefaultConsentFlow(
            get<PurchasesProvider>(),
            get<ProductMapper>(),
            get<NavigationDispatcher>(),
            get<DeeplinkSource>(),
            get<AdConfig>(),
            get<FeatureSettings>(),
        )
    }
    single {
        PermissionValidator(
            get<DeeplinkSource>(),
            get<ObtainConnectionDataCmd>(),
            get<WifiGuardRepository>(),
        )
    }
    single<ConnectionUpdater> {
        ToggleStateManager(
            get<PermissionValidator>(),
            get<ConsentFlow>(),
        )
    }
    single<WifiGuardRepository> {
        WifiSsidProvider(androidContext())
    }
    factory<PrivacyActionHandler> {
        PrivacyActionHandler.create(
            androidContext(),
            get<WifiGuardRepository>(),
        )
    }
    // Because this is a single, the notifier receives one PrivacyActionHandler even though that
    // handler is declared as a factory.
    single {
        UnsecureWifiNotifier(
            get<Context>(),
            get<CoroutineScope>(),
            get<AdConfig>(),
            get<StateProvider>(),
            get<ConsentFlow>(),
            get<WifiGuardRepository>(),
            get<ConnectionSource>(),
            get<WorkManager>(),
            get<PrivacyActionHandler>(),
        )
    }
    // Dependencies are handed to the worker factory lazily.
    factory(keyOf(AntiSpamCheckWorker.Factory::class)) {
        // Each lambda calls get only when the worker factory invokes it, so resolution happens
        // then rather than when this factory is built. Binding to WorkerFactory lets it be looked
        // up by that type.
        AntiSpamCheckWorker.Factory(
            { get<ConsentFlow>() },
            { get<AdConfig>() },
            { get<StateProvider>() },
            { get<WifiGuardRepository>() },
            { get<UnsecureWifiNotifier>() },
        )
    } bind WorkerFactory::class
    factory {
        SubscriptionFlowFactory(
            androidContext(),
            get<DeeplinkSource>(),
            get<ConsentFlow>(),
            get<ObtainConnectionDataCmd>(),
            get<WifiGuardRepository>(),
        )
    }
    // The logger must be fetched with the qualifier, because it is registered only under that
    // qualifier.
    factory {
        Fetcher(
            get<SubscriptionFlowFactory>(),
            get<BrowserLogger>(qualifier),
        )
    }
    // This is keyed by its own class and bound to ZeroArgFunction, so a new starter is created for
    // each lookup.
    factory(keyOf(ConnectionStarter::class)) {
        ConnectionStarter(
            get<UnsecureWifiNotifier>(),
            get<ConsentFlow>(),
            get<CoroutineScope>(),
        )
    } bind ZeroArgFunction::class
    // Installing here puts the activity destination in this same module.
    install(this)
}

public fun install(module: Module) {
    bindActivity(module)
}

private fun bindActivity(module: Module) {
    registerSingleton(module, UnsecureWifiProtectionDestination::class) {
        createFromKClassSimple(ZendeRaActivity::class)
    }
}
