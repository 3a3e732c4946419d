/*
 * Builds the Koin module for the CCPA feature. It registers the feature descriptor and settings
 * for the CcpaConfig object, a JSON-backed data store, and the validated-dialog screen with its
 * result contract. It also provides factories for the view model and its validation use case.
 * Json, Processor and Selector are resolved from the container only when their dependents are
 * created.
 */
package app.di8

import app.cache.JsonStore
import ccpa.CcpaConfig
import ccpa.CCPAConfig as CcpaSettings
import ccpa.datastore.SettingsKey as CCPAInfoStoreKey
import ccpa.datastore.CCPAInfoStoreState
import app.ccpa.flow.CcpaValidationSource
import app.ccpa.flow.CcpaValidationUseCase
import app.ccpa.route.CcpaValidatedRoute
import ccpa.validated.CcpaValidatedDialog
import app.ccpa.validated.CcpaValidatedViewModel
import app.consent.Processor
import app.consent.Selector
import app.di.features2.registerDataStore
import org.koin.core.qualifier.TypeQualifier
import app.events2.NamedFlowFactory
import app.tags.TaggedRequest as FeatureDescriptor
import app.tags.TriggerKind as FeatureSource
import app.transform.StateFactory
import app.featuretoggle.FeatureConfig
import app.featuretoggle.Settings2
import app.router.ScreenSpec as ResultContract
import di3.registerSingleton as registerScreen
import args.BundleArgsMapper as BundleResultParser
import kotlinx.serialization.json.Json
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun ccpaModule(): Module = module {
    val feature = CcpaConfig
    val serializer = FeatureConfig.serializer(CcpaSettings.serializer())
    // The descriptor is qualified by the config object's class and also bound to the plain
    // FeatureDescriptor type, so it can be resolved either way; its lambda supplies a default
    // config with a state created from false and EMPTY settings.
    single<FeatureDescriptor>(TypeQualifier(feature::class)) {
        FeatureDescriptor(feature.id, FeatureSource.ValueTrigger(serializer)) {
            FeatureConfig(StateFactory.create(false), CcpaSettings.EMPTY)
        }
    } bind FeatureDescriptor::class

    single<CcpaConfig> { feature } bind Settings2::class

    registerDataStore(
        CCPAInfoStoreKey,
        { CCPAInfoStoreState.defaultState },
        { JsonStore(get<Json>(), CCPAInfoStoreState.serializer()) },
        "advertising-ccpa.data"
    )

    registerScreen(CcpaValidatedRoute::class) {
        // The incoming value is cast to Boolean, so any other type throws ClassCastException.
        NamedFlowFactory.createNamed(CcpaValidatedDialog::class, function = { CcpaValidatedDialog.newArguments(it as Boolean) })
    }

    val routeClass = CcpaValidatedRoute::class
    // Every request key is accepted for this route.
    val acceptsRequest: (String) -> Boolean = { true }
    // The result contract reads whether the dialog was dismissed from the returned bundle.
    single<ResultContract>(TypeQualifier(routeClass)) {
        ResultContract(
            routeClass,
            acceptsRequest,
            BundleResultParser { bundle -> with(CcpaValidatedDialog) { bundle.isDismissed() } }
        )
    } bind ResultContract::class

    // A factory builds a new view model and use case on each request.
    factory { CcpaValidatedViewModel(get<CcpaValidationUseCase>()) }

    factory { CcpaValidationUseCase(CcpaValidationSource.Default(get<Processor>(), get<Selector>())) }

    includes(coreModule())
}
