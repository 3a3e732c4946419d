package app.di8

import app.cache.JsonStore
import ccpa.CcpaConfig
import app.ccpa.CcpaSettings
import app.ccpa.datastore.CCPAInfoStoreKey
import ccpa.datastore.CCPAInfoStoreState
import app.ccpa.flow.CcpaValidationSource
import app.ccpa.flow.CcpaValidationUseCase
import app.ccpa.route.CcpaValidatedRoute
import ccpa.validated.CcpaValidatedDialog
import app.ccpa.validated.CcpaValidatedViewModel
import app.consent.CcpaTokenValidator
import app.consent.CcpaTokenValidatorImpl
import app.consent.ConsentStatusProvider
import app.consent.ConsentStatusStore
import app.consent.ConsentStatusUpdater
import app.consent.CounterSource
import app.consent.CounterStore
import app.consent.CounterUpdater
import app.consent.DefaultTokenProvider
import app.consent.NonEmptyTokenProvider
import app.consent.PlatformCheck
import app.consent.PlatformCheckImpl
import app.consent.Processor
import app.consent.ProcessorImpl
import app.consent.TokenSource
import app.consent.TokenStore
import app.consent.TokenUpdater
import app.di.definition.SharedDefinition
import app.di.features2.registerDataStore
import app.di.qualifier.qualifierOf
import app.events2.dialogScreen
import app.features.FeatureDescriptor
import app.features.FeatureSource
import app.featurestate.featureStateOf
import app.featuretoggle.FeatureConfig
import app.featuretoggle.Settings2
import app.navigation.ResultContract
import di3.registerSingleton as registerScreen
import app.navigation.result.BundleResultParser
import app.platform.DeviceInfo
import app.storage.CoroutineDispatchers
import app.storage.StoreFactory
import kotlinx.serialization.json.Json
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun ccpaModule(): Module = module {
    val feature = CcpaConfig
    val serializer = FeatureConfig.serializer(CcpaSettings.serializer())
    // Registered under the feature's class qualifier and also bound to FeatureDescriptor, so it
    // can be looked up directly or collected with all descriptors. The lambda builds a config with
    // the feature state false and the default CCPA settings.
    single<FeatureDescriptor>(qualifierOf(feature::class)) {
        FeatureDescriptor(feature.id, FeatureSource.Serialized(serializer)) {
            FeatureConfig(featureStateOf(false), CcpaSettings.defaultState)
        }
    } bind FeatureDescriptor::class

    // The same CcpaConfig object is returned on every lookup, including lookups as Settings2.
    single<CcpaConfig> { feature } bind Settings2::class

    // Stored state is JSON encoded with the graph's Json instance, so changes to that instance or
    // to the state's serializer affect reading data already saved.
    registerDataStore(
        CCPAInfoStoreKey,
        { CCPAInfoStoreState.defaultState },
        { JsonStore(get<Json>(), CCPAInfoStoreState.serializer()) },
        "advertising-ccpa.data"
    )

    registerScreen(CcpaValidatedRoute::class) {
        CcpaValidatedDialog::class.dialogScreen(resultBundle = CcpaValidatedDialog.Companion::getResultBundle)
    }

    val routeClass = CcpaValidatedRoute::class
    // Every request key is accepted for this route.
    val acceptsRequest: (String) -> Boolean = { true }
    // The qualifier ties this contract to the route, and the bind lets it be gathered with every
    // other ResultContract.
    single<ResultContract>(qualifierOf(routeClass)) {
        ResultContract(
            routeClass,
            acceptsRequest,
            BundleResultParser { bundle -> CcpaValidatedDialog.readResult(bundle) }
        )
    } bind ResultContract::class

    factory { CcpaValidatedViewModel(get<CcpaValidationUseCase>()) }

    factory { CcpaValidationUseCase(CcpaValidationSource.Default(get<Processor>())) }

    // Processor and the other core bindings come from here, so this module resolves only when
    // loaded together with them.
    includes(coreModule())
}

fun coreModule(): Module = module {
    factory<NonEmptyTokenProvider> { DefaultTokenProvider(get<TokenSource>()) }
    factory<Processor> { ProcessorImpl(get<CoroutineDispatchers>()) }
    // Definitions resolve when get is called, so stores declared further down are still found.
    factory<CcpaTokenValidator> {
        CcpaTokenValidatorImpl(
            get<Processor>(),
            get<PlatformCheck>(),
            get<ConsentStatusUpdater>(),
            get<CounterUpdater>()
        )
    }
    factory<PlatformCheck> { PlatformCheckImpl(get<DeviceInfo>()) }

    // Each store is bound once and exposed through its reader and updater interfaces.
    factory<ConsentStatusStore>(definition = SharedDefinition {
        ConsentStatusStore(get<StoreFactory>(), get<CoroutineDispatchers>())
    })
    // These resolve the store binding instead of constructing a store, so readers and updaters get
    // whatever instance the shared definition yields.
    factory<ConsentStatusProvider> { get<ConsentStatusStore>() }
    factory<ConsentStatusUpdater> { get<ConsentStatusStore>() }

    factory<TokenStore>(definition = SharedDefinition {
        TokenStore(get<StoreFactory>(), get<CoroutineDispatchers>())
    })
    factory<TokenSource> { get<TokenStore>() }
    factory<TokenUpdater> { get<TokenStore>() }

    factory<CounterStore>(definition = SharedDefinition {
        CounterStore(get<StoreFactory>(), get<CoroutineDispatchers>())
    })
    factory<CounterSource> { get<CounterStore>() }
    factory<CounterUpdater> { get<CounterStore>() }
}
