package app.onesignal.iam

import app.account.AccountCreatedSupplier
import app.analytics2.AccountSyncController
import app.analytics2.ActivityProvider
import app.analytics2.CheckPermissionResultCmd
import app.analytics2.ConnectCommand
import app.analytics2.ConnectionTagsCollector
import app.analytics2.CountryChangeTracker
import app.analytics2.EsimCompatibilityUpdater
import app.analytics2.InitCollectInfoTagsUseCase
import app.analytics2.InitDebugInfoUseCase
import app.analytics2.MonitorBackgroundActionRequestCmd
import app.analytics2.PermissionRepository
import app.analytics2.ReconnectOnConnectModeUpdatedCmd
import app.analytics2.SetAppLaunchedAfterRebootStateCmd
import app.analytics2.ShowNoNetworkTopSnackbarCmd
import app.analytics2.StateUpdateDispatcher
import app.analytics2.SubscriptionTagSync
import app.analytics2.SyncTask
import app.analytics2.UserAttributeReporter
import app.analytics2.UserFlowProvider
import app.cache.JsonStore
import app.callbacks.PauseCallback
import app.callbacks.StartCallback
import app.callbacks4.ZeroArgFunction
import app.connection4.ConnectionStateFlowFactory
import app.connection4.CountFlowFactory
import app.di.features2.FeatureRegistrar
import app.featuretoggle.FeatureConfig
import app.featuretoggle.Settings2
import app.onesignal.settings.OneSignalStoreState
import app.onesignal.settings.StoreStateKey
import app.support.sdk.SupportSdk
import app.tags.TaggedRequest
import app.tags.TriggerKind
import app.transform.StateFactory
import billing.BillingClient2
import eldador.InAppEvents
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.serializer
import messaging.InAppMessageChannel
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Push and in-app messages: [OneSignalIamBridge] is the app's [SupportSdk]. The rest is moved out of
 * app/di14/AppModule.kt (out: its SDK's own implementation and sources are nowhere): OneSignal's feature key (off unless
 * the remote config turns it on), the OneSignal store (in-app message state and last country), the in-app message
 * states going into it ([StateUpdateDispatcher]) and read from it ([UserFlowProvider], which ads and banners wait on
 * through [PermissionRepository]), the tag collectors that [InitCollectInfoTagsUseCase] runs, and the account sync
 * ([AccountSyncController], a startup hook): with the feature on and the privacy policy agreed, it starts the SDK,
 * logs the device in, forwards the in-app message states, reports their analytics and runs the tag collectors.
 */
fun oneSignalModule(appIdProvider: suspend () -> String): Module = module {
    single<SupportSdk> { OneSignalIamBridge(androidContext(), appIdProvider, get(), get()) }

    single(TypeQualifier(InAppEvents::class)) {
        TaggedRequest(InAppEvents.PURCHASE.id, TriggerKind.ValueTrigger(FeatureConfig.serializer(Unit.serializer()))) {
            FeatureConfig(StateFactory.create(false), Unit)
        }
    } bind TaggedRequest::class
    single { InAppEvents.PURCHASE } bind Settings2::class

    FeatureRegistrar.register(
        this,
        StoreStateKey,
        { OneSignalStoreState() },
        { JsonStore(get(), OneSignalStoreState.serializer()) },
        "push-notification.data",
    )
    single<InAppMessageChannel> { StateUpdateDispatcher(get(), get()) }
    factory<MonitorBackgroundActionRequestCmd> { UserFlowProvider(get()) }
    factoryOf(PermissionRepository.Companion::create)

    // The tag collectors, in the steps of InitCollectInfoTagsUseCase, and what they read
    factory<ConnectCommand> { InitDebugInfoUseCase(get()) }
    factory<SetAppLaunchedAfterRebootStateCmd> { EsimCompatibilityUpdater(get(), get(), get()) }
    factory<SyncTask> { UserAttributeReporter(get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    factory<ShowNoNetworkTopSnackbarCmd> { SubscriptionTagSync(get(), get(), get(), get(), get()) }
    factory<ActivityProvider> { ConnectionTagsCollector(get(), get(), get(), get(), get(), get()) }
    factory<ReconnectOnConnectModeUpdatedCmd> { InitCollectInfoTagsUseCase(get(), get(), get(), get(), get()) }
    factory<CheckPermissionResultCmd> { CountryChangeTracker(get(), get(), get()) }
    factory<AccountCreatedSupplier> {
        val account = get<BillingClient2>()
        AccountCreatedSupplier { account.userInfo().map { it.email.isNotEmpty() }.distinctUntilChanged() }
    }
    // The connection info store's last connection time and count at the last plan change, as VpnModules (out) binds them
    factory<PauseCallback> { ConnectionStateFlowFactory(get()) }
    factory<StartCallback> { CountFlowFactory(get()) }

    factory(TypeQualifier(AccountSyncController::class)) {
        AccountSyncController(get(), get(), get(), get(), get(), get())
    } bind ZeroArgFunction::class
}
