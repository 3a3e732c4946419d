package menu.di

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.core.app.NotificationManagerCompat
import com.quarato.feature.menu.presentation.MenuActivity
import com.quarato.feature.menu.presentation.SettingsMenuActivity
import app.actions.ActionHandler
import app.cache.JsonStore
import app.callbacks2.ActionHandler as WidgetEntryFlag
import app.country2.CountryWhitelistChecker
import app.featureflags2.DorbeToFeatureConfig
import app.featureflags2.DorbeToRemoteConfig
import app.featureflags2.WidgetFeatureConfig
import app.featureflags2.WidgetFeatureRemoteConfig
import app.datastore2.MainDataStore
import app.datastore2.MainDataStoreState
import app.di.features2.FeatureRegistrar
import app.events2.FlowFactory
import app.featuretoggle.FeatureConfig
import app.featuretoggle.Settings2
import app.menu.MenuViewModel
import app.permission6.NotificationPermissionScreen
import app.permission6.PermissionResult
import args.BundleArgsMapper
import app.menu.SearchViewModel
import app.menu2.DeviceSecurityMode
import app.command2.CheckFeatureFlagCmd
import app.command2.CheckNotificationEnabledCmd
import app.command2.CheckPurchaseStatusCmd
import app.command2.CheckSideMenuFeatureEnabledCmd
import app.command2.CheckSubscribeButtonFeatureEnabledCmd
import app.command2.CommandDispatcher
import app.command2.LogAnalyticsEventCmd
import app.command2.TrackEventCmd
import app.command2.UpdatePermissionResultCmd
import app.session3.SessionLoader
import app.remoteconfig2.FallbackRemoteConfigFlow
import app.subscription4.GridConfig
import app.tags.TaggedRequest
import app.tags.TriggerKind
import app.transform.StateFactory
import app.dialog.flow.DialogCheckUseCase
import app.dialog.flow.MonitorConnectionStateCmd
import filters.SortAction
import logging.BrowserLogger
import logging.browserLogger
import menuroutes.MenuStartupFlow
import menuroutes.SettingsMenuStartupFlow
import menu.SubscribeButtonConfig as MenuSettingsConfig
import menusettings.MenuSettingsFeature
import notification.ObtainConnectionDataCmd
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.core.qualifier.TypeQualifier
import results.ResultParser
import app.router.ScreenSpec as ScreenResultHandler
import routes.activityScreen
import routes.activityScreenForResult
import app.feature.SideMenuFeature
import app.feature.SideMenuFeatureConfig
import di3.registerSingleton
import sidemenu.FeatureProvider
import state.SetSortAction
import sync.usage.SyncPermissionChecker
import sync.usage.SyncPermissionPolicy
import sync.usage.UsageBatchPort
import sync.usage.UsageBatchProcessor
import sync.usage.UsageEnforcerPort
import sync.usage.UsageLimitEnforcer
import sync.usage.UsageMapSource
import sync.usage.UsageRecorder
import sync.usage.UsageRecorderPort
import web.ActionUrl

private val MENU_QUALIFIER = named("Menu")

private fun Module.defineCore() {
    registerSingleton(SettingsMenuStartupFlow::class) { activityScreen(SettingsMenuActivity::class) }

    // A web page the menu names (social accounts, downloads) opens in the browser of the device.
    registerSingleton(ActionUrl::class) {
        FlowFactory.createFromFunction { screen, intent ->
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse((screen as ActionUrl).url))
        }
    }

    // The menu's "new" dots, kept in the main data store: the entries that carry them, whether each
    // is offered, and what opening the menu and tapping an entry record.
    FeatureRegistrar.register(
        this,
        MainDataStore.INSTANCE,
        { MainDataStoreState() },
        { JsonStore(get(), MainDataStoreState.serializer()) },
        "main-data-store.data",
    )
    // The multi-device and widget entries' remote configs, off until the remote config turns them on.
    single(TypeQualifier(DorbeToRemoteConfig::class)) {
        TaggedRequest(DorbeToRemoteConfig.INSTANCE.id, TriggerKind.ValueTrigger(DorbeToFeatureConfig.serializer())) {
            DorbeToFeatureConfig()
        }
    } bind TaggedRequest::class
    single(TypeQualifier(WidgetFeatureRemoteConfig::class)) {
        TaggedRequest(WidgetFeatureRemoteConfig.INSTANCE.id, TriggerKind.ValueTrigger(WidgetFeatureConfig.serializer())) {
            WidgetFeatureConfig()
        }
    } bind TaggedRequest::class
    factory<ActionHandler> { CountryWhitelistChecker(get(), get()) }
    factory<WidgetEntryFlag> { SessionLoader(get(), get()) }
    factory<UsageMapSource> {
        val multiDevice = get<ActionHandler>()
        val widget = get<WidgetEntryFlag>()
        UsageMapSource {
            listOf(
                DeviceSecurityMode.SECURE_ALL_DEVICES to suspend { multiDevice.invoke() as Boolean },
                DeviceSecurityMode.WIDGET to suspend { widget.invoke() as Boolean },
            )
        }
    }
    factory<SyncPermissionPolicy> { SyncPermissionChecker(get(), get(), get()) }
    factory<UsageRecorderPort> { UsageRecorder(get(), get(), get()) }
    factory<UsageEnforcerPort> { UsageLimitEnforcer(get(), get(), get()) }
    factory<UsageBatchPort> { UsageBatchProcessor(get(), get()) }
}

private fun Module.defineFeatures() {
    val sideMenuFeature = SideMenuFeature.INSTANCE
    val sideMenuSerializer = SideMenuFeatureConfig.serializer()
    // The per-feature qualifier keeps this single apart from the menu settings config, which is
    // also bound to TaggedRequest.
    single(TypeQualifier(sideMenuFeature::class)) {
        TaggedRequest(sideMenuFeature.id, TriggerKind.ValueTrigger(sideMenuSerializer)) {
            SideMenuFeatureConfig()
        }
    } bind TaggedRequest::class

    // Whether the side-menu feature is on for the user's country, each time the remote config or
    // the country changes.
    factory<FeatureProvider> {
        val flags = FallbackRemoteConfigFlow(get(), get())
        FeatureProvider { flags.map(sideMenuFeature) }
    }
}

fun createMenuModule(): Module = module {
    // Analytics logging in the dispatcher below resolves this logger by the same qualifier.
    factory<BrowserLogger>(MENU_QUALIFIER) { browserLogger("Menu", get()) }

    // Hands the user type chosen on the menu screen back to the caller
    registerSingleton(MenuStartupFlow::class) {
        activityScreenForResult(MenuActivity::class, { userType: String? ->
            if (userType == null) {
                // No user type is reported as a cancel with no data.
                ActivityResult(Activity.RESULT_CANCELED, null)
            } else {
                ActivityResult(
                    Activity.RESULT_OK,
                    Intent().apply {
                        // This extra key must match the one read by the result parser below, or
                        // the chosen user type is lost.
                        putExtra("extra_secure_all_devices_user_type", userType)
                    }
                )
            }
        })
    }

    val menuStartupFlow = MenuStartupFlow::class
    single(TypeQualifier(menuStartupFlow)) {
        ScreenResultHandler(
            menuStartupFlow,
            { _: String -> true },
            ResultParser { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                    result.data?.getStringExtra("extra_secure_all_devices_user_type")
                } else {
                    null
                }
            }
        )
    } bind ScreenResultHandler::class

    // The notification permission screen's result as the notification-permission module (app/di29,
    // not in the build yet) reads it: the answer's ordinal in the screen's fragment result. The menu
    // asks for it when it opens.
    val notificationPermissionScreen = NotificationPermissionScreen::class
    single(TypeQualifier(notificationPermissionScreen)) {
        ScreenResultHandler(
            notificationPermissionScreen,
            { _: String -> true },
            BundleArgsMapper { bundle -> PermissionResult.entries[bundle.getInt("EXTRA_NOTIFICATION_RESULT")] }
        )
    } bind ScreenResultHandler::class

    factory<ObtainConnectionDataCmd> {
        val context = androidContext()
        ObtainConnectionDataCmd { NotificationManagerCompat.from(context).areNotificationsEnabled() }
    }
    factory<SortAction> { SetSortAction(get()) }
    // The notification-permission module (app/di29, not in the build yet) binds this too.
    factory<MonitorConnectionStateCmd> { DialogCheckUseCase(get()) }

    factory {
        CommandDispatcher(
            CheckSubscribeButtonFeatureEnabledCmd.CheckSubscribeButtonFeatureEnabledHandler(get(), get()),
            LogAnalyticsEventCmd.Factory(get(MENU_QUALIFIER)),
            TrackEventCmd.Factory(get()),
            CheckNotificationEnabledCmd.NotificationEnabledHandler(get()),
            UpdatePermissionResultCmd.UpdatePermissionResultHandler(get(), get()),
            CheckPurchaseStatusCmd.CheckPurchaseStatusHandler(get()),
            CheckFeatureFlagCmd.FeatureFlagHandler(get()),
            CheckSideMenuFeatureEnabledCmd.SideMenuFeatureHandler(get()),
        )
    }

    // One column: the menu is laid out for a phone.
    factory { GridConfig(1) }
    viewModel { MenuViewModel(get(), get(), get(), get()) }
    viewModel { SearchViewModel(get()) }

    // Remote config entry for the menu's subscribe button, disabled by default
    val menuSettingsFeature = MenuSettingsFeature
    val menuSettingsSerializer = FeatureConfig.serializer(MenuSettingsConfig.serializer())
    single(TypeQualifier(menuSettingsFeature::class)) {
        TaggedRequest(menuSettingsFeature.id, TriggerKind.ValueTrigger(menuSettingsSerializer)) {
            // Used when no remote value is present: the toggle is off and the settings config
            // holds its defaults.
            FeatureConfig(StateFactory.create(false), MenuSettingsConfig())
        }
    } bind TaggedRequest::class

    // The same object is served both as MenuSettingsFeature and as Settings2.
    single<MenuSettingsFeature> { menuSettingsFeature } bind Settings2::class

    defineFeatures()
    defineCore()
}
