package ui.home

import app.activities.ActivityLifecycleListener
import app.dispatch2.ClassKeys
import app.feature.snackbar.HomeNetworkStatusSnackbarConfig
import app.feature.snackbar.HomeNetworkStatusSnackbarFeature
import app.featureflags.BrowserFeatureKey
import app.featuretoggle.FeatureConfig
import app.featuretoggle.Settings2
import app.tags.TaggedRequest
import app.tags.TriggerKind
import app.transform.StateFactory
import kotlinx.serialization.builtins.serializer
import app.analytics2.InAppMessageStateSetter
import app.analytics2.PermissionRepository
import app.bridge.NetworkEventChannel
import app.bridge.SourceProvider
import app.bridge.ValueTransform
import app.callback2.EventHandler
import app.callbacks.StateProvider
import app.callbacks3.ValueProvider
import app.checkout.CheckoutRunner
import app.checkout.ProductMapper
import app.commands2.AppCmdWithMap
import app.commands2.AskNotificationPermissionIfNecessaryCmd
import app.commands2.CheckHomeNetworkStatusSnackbarFeatureEnabledCmd
import app.commands2.CheckIsAgreedToPrivacyNoticeCmd
import app.commands2.CheckNeedToShowCCPADialogCmd
import app.commands2.CheckNeedToShowNativeAdsCmdHandler
import app.commands2.CheckPermissionCmd
import app.commands2.CommandRouter
import app.commands2.ConsentStateCmdHandler
import app.commands2.FlowCmd
import app.commands2.InAppMessageTriggerCmd
import app.commands2.InitiateGoogleMobileAdsConsentFlowCmd
import app.commands2.LoadMapCmd
import app.commands2.LogEventCmd
import app.commands2.MonitorNetworkEventOnConnectClickedCmd
import app.commands2.MonitorNetworkStatusWhileNotConnectedCmd
import app.commands2.NativeBannerVisibilityCmd
import app.commands2.ObserveStreaksStateCmd
import app.commands2.PairStateCmd
import app.commands2.PermissionFlowCmd
import app.commands2.ProcessBackgroundVpnActionRequestIfNecessaryCmd
import app.commands2.ReconnectCommands
import app.commands2.ShouldWaitForCcpaCmdHandler
import app.commands2.ShowConsentScreenCheckCmd
import app.commands2.StateQueryCmd
import app.commands2.SubscriptionStatusCmd
import app.commands2.UpdatePermissionResultCmd
import app.commands2.ValidateTokenIfNecessaryCmd
import app.config.AdConfig2
import app.connection.ConnectionProcessor
import app.connection.ConnectionStateStore
import app.connection.ScopeProvider
import app.consent.OnCancel
import app.consent.OnComplete
import app.consent.OnConfirm
import app.consent.PairHandler
import app.dialog.flow.PermissionSessionCounter
import app.dialog.flow.ShouldWaitSource
import app.dialog.flow.StateGetter
import app.domain.FlowSupplier
import app.domain.PageFlowSupplier
import app.flow4.Step
import app.predicates.SuspendPredicate
import app.privacy.SimpleCallback
import app.providers.ConfigProvider
import app.providers.EventListener2
import app.vpn.state.VpnStateHolder
import app.store.ConsentStore
import consent.admob.ConsentFormState
import app.subscription3.DeeplinkSource
import app.subscription4.SubscriptionCounter
import app.support.sdk.SupportSdk
import app.transform.ConsentSource
import app.usecases.LookupUseCase
import app.usecases.SessionSource
import app.user.UserInfo
import app.vpn.connection.ConnectionState2
import billing.BillingClient2
import filters.ActionFunction
import filters.FilterAction
import filters.SortAction
import invocation.Invocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import logging.ConnectionStoreFactory
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import state.ResetFiltersAction
import state.SetFilterAction
import state.StateFlowProvider
import status.StatusSource
import status.UserStatusSource
import sync.usage.UsageMapLoader
import sync.usage.UsageMapProvider

/**
 * The home screen's view model and the router of its commands, with the sources its handlers read.
 * The tree registers them nowhere; they are given here from the parts of the program that hold
 * them (the account's user, the VIP status, the connection's state, the CCPA stores, the streaks,
 * the side menu's dots, the in-app messages' SDK).
 */
val homeModule: Module = module {

    // The remote features the home screen reads, off unless the remote config turns them on: the
    // in-app browser's icon (moved from app/di/browser/BrowserModule.kt until the browser builds)
    // and the snackbar after the network comes back.
    single<TaggedRequest>(ClassKeys.keyOf(BrowserFeatureKey::class)) {
        TaggedRequest(BrowserFeatureKey.INSTANCE.id, TriggerKind.ValueTrigger(FeatureConfig.serializer(Unit.serializer()))) {
            FeatureConfig(StateFactory.create(false), Unit)
        }
    } bind TaggedRequest::class
    single<BrowserFeatureKey> { BrowserFeatureKey.INSTANCE } bind Settings2::class
    single<TaggedRequest>(ClassKeys.keyOf(HomeNetworkStatusSnackbarFeature::class)) {
        TaggedRequest(
            HomeNetworkStatusSnackbarFeature.INSTANCE.id,
            TriggerKind.ValueTrigger(FeatureConfig.serializer(HomeNetworkStatusSnackbarConfig.serializer())),
        ) { FeatureConfig(StateFactory.create(false), HomeNetworkStatusSnackbarConfig()) }
    } bind TaggedRequest::class
    single<HomeNetworkStatusSnackbarFeature> { HomeNetworkStatusSnackbarFeature.INSTANCE } bind Settings2::class

    // The user's account info: its MPF and sign-in toggles, as the home screen reads them.
    factory<StatusSource> {
        val account = get<BillingClient2>()
        object : StatusSource {
            override fun first(): Flow<Boolean> = account.userInfo().map { it.isMpfEnabled }
            override fun second(): Flow<Boolean> = account.userInfo().map { it.isSignInEnabled }
        }
    }
    // The VIP status (while MPF is off).
    factory<UserStatusSource> { val vip = get<DeeplinkSource>(); UserStatusSource { vip() } }
    // The account's user for the subscription status check.
    factory<app.account.BillingClient2> {
        val account = get<BillingClient2>()
        object : app.account.BillingClient2 {
            override fun observeConnectionStatus(): Flow<UserInfo> = account.userInfo()
        }
    }
    // The CCPA: whether to wait for its token's validation; the consent form's state.
    factory<ShouldWaitSource> { val shouldWait = get<OnConfirm>(); ShouldWaitSource { shouldWait().first() } }
    // The notification permission's request data, its reset once answered, who asked.
    factory<filters.StateProvider> { StateFlowProvider(get()) }
    factory<ActionFunction> { ResetFiltersAction(get()) }
    factory<FilterAction> { SetFilterAction(get()) }
    factory<UsageMapProvider> { UsageMapLoader(get(), get()) }
    // The VPN action asked for from the widget or the notification, handed on to the connection.
    single { VpnStateHolder() } binds arrayOf(EventListener2::class, ConfigProvider::class)
    // Connect-mode requests (the reconnect), and the network events that the connect button reports.
    single { ConnectionStateStore() } binds arrayOf(ConnectionProcessor::class, ScopeProvider::class)
    single { NetworkEventChannel() } binds arrayOf(SourceProvider::class, ValueTransform::class)

    factory {
        CommandRouter(
            startupHandler = AskNotificationPermissionIfNecessaryCmd.AskNotificationPermissionIfNecessaryHandler(
                get<SimpleCallback>(),
                get<StateGetter>(),
                get<SimpleCallback>().let { agreed -> object : ValueProvider { override fun invoke(): Any? = agreed() } },
                get<PermissionSessionCounter>().let { counter -> object : EventHandler { override suspend fun invoke() = counter() } },
                get<FilterAction>(),
            ),
            preferencesHandler = CheckPermissionCmd.CheckPermissionHandler(get<CheckoutRunner>(), get<ConsentSource>()),
            purchaseHandler = CheckNeedToShowNativeAdsCmdHandler(
                get<CheckoutRunner>(), get<DeeplinkSource>(), get<StatusSource>(), get<OnConfirm>(), get<ConsentSource>(),
            ),
            paywallHandler = ConsentStateCmdHandler(get<StateProvider>()),
            sessionHandler = NativeBannerVisibilityCmd.NativeBannerVisibilityHandler(get<PermissionRepository>(), get<DeeplinkSource>()),
            offerHandler = FlowCmd.FlowCmdHandler(get<DeeplinkSource>()),
            shareHandler = InAppMessageTriggerCmd.InAppTriggerHandler(
                get<ActivityLifecycleListener>(),
                get<SupportSdk>(),
                get<SupportSdk>().let { sdk -> InAppMessageStateSetter { paused -> sdk.setInAppMessagesPaused(paused) } },
            ),
            vpnStatusHandler = LogEventCmd.Handler(ConnectionStoreFactory.create("Home", get())),
            tunnelHandler = AppCmdWithMap.AppCmdWithMapHandler(get<Invocation>()),
            networkHandler = ReconnectCommands.ReconnectCommandHandler(get<ConnectionProcessor>()),
            locationHandler = StateQueryCmd.StateQueryHandler(get<StateProvider>()),
            consentFlowHandler = InitiateGoogleMobileAdsConsentFlowCmd.InitiateConsentFlowHandler(get<app.consent.ConsentRepository>()),
            // The handler reads its first source as the consent screen's flag and its second as the VIP flag.
            adsHandler = ShowConsentScreenCheckCmd.ConsentCheckHandler(
                get<SuspendPredicate>().let { cmpScreen -> DeeplinkSource { flow { emit(cmpScreen()) } } },
                get<DeeplinkSource>().let { vip -> SuspendPredicate { vip().first() } },
                get<StateGetter>(), get<OnConfirm>(),
            ),
            monitorHandler = PermissionFlowCmd.PermissionFlowHandler(get<UserStatusSource>()),
            reportHandler = PairStateCmd.PairStateHandler(get<StatusSource>()),
            subscriptionHandler = CheckIsAgreedToPrivacyNoticeCmd.CheckIsAgreedToPrivacyNoticeHandler(get<SimpleCallback>()),
            accountHandler = UpdatePermissionResultCmd.UpdatePermissionResultHandler(get<ActionFunction>(), get<SortAction>()),
            premiumStatusHandler = SubscriptionStatusCmd.SubscriptionStatusHandler(get<app.account.BillingClient2>()),
            billingHandler = ShouldWaitForCcpaCmdHandler(get<ShouldWaitSource>()),
            eventHandler = ProcessBackgroundVpnActionRequestIfNecessaryCmd.ProcessBackgroundVpnActionHandler(
                // Whether the VPN is connected, which decides whether the asked action changes anything.
                get<StateProvider>().let { states -> DeeplinkSource { (states.state as Flow<*>).map { it is ConnectionState2.Connected } } },
                get<EventListener2>(),
            ),
            analyticsHandler = ValidateTokenIfNecessaryCmd.ValidateTokenHandler(
                get<ProductMapper>(), get<OnCancel>(), get<OnComplete>(), get<PairHandler>(),
            ),
            syncHandler = CheckNeedToShowCCPADialogCmd.Handler2(
                get<ConsentStore>(), get<filters.StateProvider>(), get<StateGetter>(), get<OnCancel>(), get<OnComplete>(),
            ),
            notificationHandler = MonitorNetworkStatusWhileNotConnectedCmd.MonitorNetworkStatusHandler(
                get<StateProvider>(), get<AdConfig2>(named("NetworkState")),
            ),
            monitorEventHandler = MonitorNetworkEventOnConnectClickedCmd.MonitorNetworkEventHandler(get<SourceProvider>()),
            connectHandler = CheckHomeNetworkStatusSnackbarFeatureEnabledCmd.CheckHomeNetworkStatusSnackbarFeatureEnabledHandler(get<ProductMapper>()),
            mapHandler = LoadMapCmd.LoadMapHandler(get<UsageMapProvider>()),
            statusHandler = ObserveStreaksStateCmd.ObserveStreaksStateHandler(get(), get(), get(), get<Step>()),
        )
    }

    // The home screen's user info: the user as this device keeps it; whether it is synced premium;
    // whether it is refreshed from the account first (with MPF on).
    factory<PageFlowSupplier> { val account = get<BillingClient2>(); PageFlowSupplier { account.userInfo() } }
    factory<FlowSupplier> { val vip = get<DeeplinkSource>(); FlowSupplier { vip() } }
    factory<app.usecases.StatusSource> {
        val mpf = get<billingstate.StatusSource>()
        app.usecases.StatusSource { mpf.isMpfEnabled() }
    }
    // The rate-us gate (AdSessionController, app.report.ReportGateImpl) is the rate-us feature's (app/jalnevel/JalneVel.kt).

    // The ads consent form's state: the consent form's controller (app.modules2.consentFormModule).
    factory<ConsentStore> { val form = get<ads.consent.ConsentFlowController>(); ConsentStore { form.state } }
    // Called by no screen in the build (the home screen's user info panel and its token lookup
    // are not in the tree); what they read is not known from the code.
    factory<SessionSource> { SessionSource { error("the home screen's free-user session is not in the build") } }
    factory<LookupUseCase> { LookupUseCase { error("the home screen's user lookup is not in the build") } }
    factory<SubscriptionCounter> { SubscriptionCounter { error("the home screen's subscription count is not in the build") } }

    viewModel {
        HomeViewModel(
            commandRouter = get(),
            feedRepository = get(),
            settingsRepository = get(),
            statusFlowProvider = get(),
            lookupUseCase = get(),
            stringProvider = get(),
            flagStore = get(),
            feedSource = get(),
            counter = get(),
            sessionManager = get(),
            tracker = get(),
        )
    }
}
