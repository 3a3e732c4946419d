/*
 * Wires analytics, support SDK, feature-toggle and push-data dependencies into a single Koin
 * module. Most bindings are factories, so each injection builds a fresh object. The support SDK,
 * the in-app message request and its state are singletons. createAppModule defines most bindings
 * inline, then calls two private Module extensions that add more source factories and a push-data
 * store to the same module.
 */
package app.di14

import app.analytics2.AccountSyncController
import analytics.AdUnitSource
import analytics.AdUnitSyncSource
import analytics.AppInfoSource
import analytics.AppLaunchSource
import app.analytics2.ConnectionTagsCollector
import analytics.ConnectionTagsProvider
import app.analytics2.CountryChangeTracker
import analytics.CountryChangeTrackerSource
import analytics.CountryLocaleSource
import analytics.EsimCompatibilitySource
import app.analytics2.EsimCompatibilityUpdater
import analytics.InitCollectInfoTagsContract
import app.analytics2.InitCollectInfoTagsUseCase
import app.analytics2.PermissionRepository
import analytics.PurchaseInfoSource
import analytics.SessionSource
import analytics.SubscriptionStateFactory
import analytics.SubscriptionStateSource
import app.analytics2.SubscriptionTagSync
import analytics.SubscriptionTagSyncBase
import analytics.SupportSdkTracker
import analytics.SupportSdkTrackerImpl
import app.analytics2.SyncTask
import app.analytics2.UserAttributeReporter
import analytics.create
import app.cache.JsonStore
import coroutines.DispatcherProvider
import datastore.registerDataStore
import app.featuretoggle.FeatureConfig
import featuretoggle.FeatureSettings
import eldador.InAppMessageState
import kotlinx.serialization.builtins.serializer
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import app.onesignal.settings.OneSignalStoreState
import pushdata.PushDataSettings
import org.koin.core.qualifier.TypeQualifier
import startup.AppInitializer
import app.support.sdk.SupportSdk
import supportsdkimpl.SupportSdkImpl
import app.tags.TaggedRequest
import app.tags.TriggerKind
import toggles.info

/**
 * configurationProvider is called with the resolving Scope only when the SupportSdkImpl singleton
 * is first created. Its result is then passed straight into that constructor.
 */
fun createAppModule(
    configurationProvider: (Scope) -> ((ParametersHolder) -> Unit)
): Module =
    module {

        // As a single, every SupportSdk lookup gets the same instance, including the one
        // ConnectionTagsCollector receives.
        single<SupportSdk> {
            SupportSdkImpl(get(), configurationProvider(this), get(), get())
        }

        factory<SubscriptionStateSource> { SubscriptionStateFactory(get()) }

        factory<EsimCompatibilitySource> {
            EsimCompatibilityUpdater(get(), get(), get())
        }

        // All ten arguments are resolved by type from the container. Changing the constructor's
        // arity means changing the number of get() calls here.
        factory<SyncTask> {
            UserAttributeReporter(
                get(), get(), get(), get(), get(), get(), get(), get(), get(), get()
            )
        }

        factory<SubscriptionTagSyncBase> {
            SubscriptionTagSync(get(), get(), get(), get(), get())
        }

        factory<InitCollectInfoTagsContract> {
            InitCollectInfoTagsUseCase(get(), get(), get(), get(), get())
        }

        factory<CountryChangeTrackerSource> {
            CountryChangeTracker(get(), get(), get())
        }

        // factoryOf on a companion create function makes Koin resolve each of create's parameters
        // on every request.
        factoryOf(PurchaseInfoSource.Companion::create)

        factoryOf(CountryLocaleSource.Companion::create)

        factory<SupportSdkTracker> { SupportSdkTrackerImpl(get()) }

        factory<ConnectionTagsProvider> {
            val supportSdk = get<SupportSdk>()
            val dispatcherProvider = get<DispatcherProvider>()
            ConnectionTagsCollector(dispatcherProvider, supportSdk, get(), get(), get(), get())
        }

        // With a TypeQualifier, a plain get<AccountSyncController>() without the qualifier won't
        // find this definition. The bind makes the same definition resolvable as AppInitializer.
        factory<AccountSyncController>(TypeQualifier(AccountSyncController::class)) {
            AccountSyncController(get(), get(), get(), get(), get(), get())
        } bind AppInitializer::class

        // In-app message toggle: disabled by default, registered under a qualifier of its own class
        val inAppMessageState = InAppMessageState
        // The serializer is built once, when the module is defined, and captured by the lambda
        // below.
        val stateSerializer = FeatureConfig.serializer(Unit.serializer())
        // The qualifier keeps this singleton apart from other TaggedRequest definitions. The bind
        // also exposes it under the unqualified TaggedRequest type.
        single<TaggedRequest>(TypeQualifier(inAppMessageState::class)) {
            TaggedRequest(inAppMessageState.id, TriggerKind.Value(stateSerializer)) {
                FeatureConfig(false.info(), Unit)
            }
        } bind TaggedRequest::class

        // Every lookup returns the same InAppMessageState object held in inAppMessageState. The
        // bind also makes it resolvable as FeatureSettings.
        single<InAppMessageState> { inAppMessageState } bind FeatureSettings::class

        // Both calls run inside the module block, so their definitions join this same module.
        registerCoreModules()

        installPushData()
    }

/**
 * Each create is registered as a factory, so none of these sources is shared between injections.
 */
private fun Module.registerCoreModules() {

    factoryOf(AppInfoSource.Companion::create)

    factoryOf(AppLaunchSource.Companion::create)

    factoryOf(SessionSource.Companion::create)

    factoryOf(PermissionRepository.Companion::create)

    factoryOf(AdUnitSyncSource.Companion::create)

    factoryOf(AdUnitSource.Companion::create)
}

/**
 * Gives registerDataStore a lambda for a default OneSignalStoreState, and a JsonStore built from
 * one resolved dependency and the state's serializer, under the string "push-notification.data".
 */
private fun Module.installPushData() {
    registerDataStore(
        PushDataSettings,
        { OneSignalStoreState() },
        { JsonStore(get(), OneSignalStoreState.serializer()) },
        "push-notification.data"
    )
}
