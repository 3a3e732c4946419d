/*
 * Builds the Koin dependency graph for billing, consent navigation, cached ads-consent
 * configuration, stored consent settings and the consent interactors, and exposes it through
 * getAllModules. Each private builder returns a fresh module, and getAllModules merges all eight
 * with includes. Most consent types are factories, so every get creates a new instance.
 * ConsentFlowController, ConsentManager, BillingRepository and BillingClientHolder are singletons
 * that every resolver shares. The navigation handler, the ScreenSpec and the ConsentFlowStarter
 * binding all resolve the single ConsentFlowController, so they act on the same flow state.
 */
package app.modules2

import ads.consent.AppStateObserver
import ads.consent.ConsentFlowController
import ads.consent.ConsentManager
import app.ads.AdsConsentGateway
import app.billing.flow.ActivityHelper
import app.billing.flow.BillingClientHolder
import app.billing.flow.BillingRepository
import app.billing.flow.PreferenceStore
import app.cache.JsonStore
import app.consent.ConsentDestination
import app.consent.api.ConsentDebugSettings
import app.consent.api.ConsentFlowStarter
import app.consent.api.ConsentFormLoader
import app.consent.api.ConsentInfoProvider
import app.consent.api.ConsentPreferences
import app.consent.api.ConsentRequester
import app.consent.api.ConsentSettingsReader
import app.consent.api.ConsentStatusSource
import app.consent.api.ConsentUpdater
import app.consent.impl.ConsentFormInteractor
import app.consent.impl.ConsentFormPresenter
import app.consent.impl.ConsentInfoInteractor
import app.consent.impl.ConsentInfoLoader
import app.consent.impl.ConsentObserver
import app.consent.impl.ConsentRequestInteractor
import app.consent.impl.ConsentSettingsInteractor
import app.consent.impl.ConsentSettingsUpdater
import app.consent.impl.ConsentSettingsWriter
import app.consent.impl.ConsentStatusInteractor
import app.consent.impl.DefaultConsentDebugSettings
import app.consent.impl.DefaultConsentPreferences
import app.consent.impl.DefaultConsentRequester
import app.consent.impl.DefaultConsentStatusSource
import app.consent.impl.DefaultConsentUpdater
import app.consent.impl.PrivacyOptionsInteractor
import app.consent.impl.create
import app.consent.settings.DefaultConsentSettingsReader
import app.di17.AppModule
import app.di.definitions.DefinitionAdapter
import app.di.features2.FeatureRegistrar
import app.di.qualifiers.qualifierOf
import app.lifecycle.AppStateListener
import di3.BackNavigationModuleFactory
import navigation.host.NavHostSource
import app.router.ScreenSpec
import app.router.navigationHandler
import app.modules2.SessionFactory
import app.storage.keys.ConsentMode
import app.storage.keys.ConsentSettingsKey
import app.tags.Identifiable
import app.tags.RequestFormat
import app.tags.TaggedRequest
import app.time.Timestamp
import cache.Cache
import consent.GoogleMobileAdsConsentSettings
import consent.admob.AdsConsentConfig
import consent.admob.AdsConsentRequests
import org.koin.core.module.dsl.createdAtStart
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

private fun coreModule() = module {
    // A new PreferenceStore is built on every resolve, with both constructor arguments looked up
    // by type in the graph.
    factory(definition = DefinitionAdapter { PreferenceStore(get(), get()) })
    factory(definition = DefinitionAdapter { ActivityHelper() })
    // Koin resolves the parameters of the companion's invoke by type, calls it once and caches the
    // result for all later lookups.
    singleOf(BillingRepository.Companion::invoke)
}

fun getAllModules() = module {

    // Include core module first
    includes(
        coreModule(),
        AppModule.createModule(),
        dataModule(),
        networkModule(),
        analyticsModule(),
        consentModule(),
        storageModule(),
        adsModule()
    )
}

private fun dataModule() = module {
    // This is the one controller instance shared by the navigation handler, the ScreenSpec state
    // provider and the ConsentFlowStarter binding in adsModule.
    singleOf(::ConsentFlowController)

    BackNavigationModuleFactory.registerSingleton(
        this,
        ConsentDestination::class
    ) {
        // Navigating to a ConsentDestination hands the destination and its host to the shared
        // controller's start.
        navigationHandler { destination: ConsentDestination, navHost: NavHostSource ->
            get<ConsentFlowController>().start(destination, navHost)
        }
    }

    // Exposes the consent flow state for the consent destination, qualified by its class
    val destinationClass = ConsentDestination::class
    single(qualifierOf(destinationClass)) {
        // The first lambda always returns true. The state provider ignores its three arguments and
        // returns the shared controller's current state.
        ScreenSpec(destinationClass, { true }) { _, _, _ ->
            get<ConsentFlowController>().getState()
        }
    } bind ScreenSpec::class
}

private fun networkModule() = module {
    // The factory is qualified by the observer's class and also bound to AppStateListener, so a
    // lookup by either produces a new observer.
    factory(qualifierOf(AppStateObserver::class)) {
        AppStateObserver(get(), get(), get())
    } bind AppStateListener::class
}

private fun analyticsModule() = module {
    // The request and serializer are captured once, when the module is built. The TaggedRequest
    // and the cache store below therefore share the same id and serialization format.
    val request: Identifiable = AdsConsentRequests.CONFIG
    val serializer = AdsConsentConfig.serializer()

    single(qualifierOf(request::class)) {
        // The trailing lambda builds a default AdsConsentConfig for this request.
        TaggedRequest(request.id, RequestFormat.Serialized(serializer)) {
            AdsConsentConfig()
        }
    } bind TaggedRequest::class

    // The default value wraps a fresh AdsConsentConfig stamped with the current time. The store
    // serializes that Cache wrapper as JSON. The file name is derived from the request id, so
    // changing the id changes which file is read.
    FeatureRegistrar.register(
        this, ConsentMode,
        { Cache.create(AdsConsentConfig(), Timestamp.now()) },
        { JsonStore(get(), Cache.serializer(serializer)) }, "${request.id}.data"
    )
}

private fun consentModule() = module {
    singleOf(SessionFactory.Companion::create)
}

private fun storageModule() = module {
    // Unlike the cached config, the settings default carries no timestamp and the file name is
    // fixed.
    FeatureRegistrar.register(
        this, ConsentSettingsKey,
        { GoogleMobileAdsConsentSettings() },
        { JsonStore(get(), GoogleMobileAdsConsentSettings.serializer()) },
        "google-mobile-ads-consent-settings-info.data"
    )
}

private fun adsModule() = module {
    // Each of these factories resolves the create function's parameters by type on every lookup,
    // so none of these objects is shared between consumers.
    factoryOf(ConsentInfoInteractor.Companion::create)
    factoryOf(ConsentStatusInteractor.Companion::create)
    factoryOf(ConsentSettingsInteractor.Companion::create)
    factoryOf(ConsentObserver.Companion::create)
    factoryOf(ConsentRequestInteractor.Companion::create)
    factoryOf(ConsentFormInteractor.Companion::create)
    factoryOf(ConsentInfoProvider.Companion::create)
    factoryOf(ConsentSettingsWriter.Companion::create)
    factoryOf(AdsConsentGateway.Companion::create)
    factoryOf(ConsentInfoLoader.Companion::create)
    factoryOf(ConsentFormPresenter.Companion::create)
    factoryOf(PrivacyOptionsInteractor.Companion::create)
    factoryOf(ConsentSettingsUpdater.Companion::create)
    factoryOf(ConsentFormLoader.Companion::create)

    // createdAtStart makes Koin build the manager as soon as the container starts, rather than on
    // the first get.
    singleOf(::ConsentManager) { createdAtStart() }
    singleOf(BillingClientHolder.Companion::invoke)

    factory<ConsentPreferences> { DefaultConsentPreferences(get()) }
    factory<ConsentStatusSource> { DefaultConsentStatusSource(get()) }
    factory<ConsentSettingsReader> { DefaultConsentSettingsReader(get()) }
    factory<ConsentRequester> {
        // All six constructor arguments are resolved by type, so their order relies on each
        // parameter type having a single binding.
        DefaultConsentRequester(get(), get(), get(), get(), get(), get())
    }
    factory<ConsentUpdater> {
        // The dependencies are resolved by name first. They are then passed in constructor order,
        // which differs from the order in which they are resolved.
        val consentObserver = get<ConsentObserver>()
        val requestInteractor = get<ConsentRequestInteractor>()
        val infoProvider = get<ConsentInfoProvider>()
        val settingsUpdater = get<ConsentSettingsUpdater>()
        DefaultConsentUpdater(infoProvider, consentObserver, requestInteractor, settingsUpdater)
    }
    factory<ConsentDebugSettings> { DefaultConsentDebugSettings(get()) }
    // The consent flow controller also serves as the flow starter
    factory<ConsentFlowStarter> { get<ConsentFlowController>() }
}
