/*
 * Registers the notification feature's Koin definitions: declareModules fills one Module by
 * calling three private extension functions for data, UI and core definitions. The data part wires
 * a single NotificationService from a builder, three notifiers, settings and a channel provider.
 * The UI part registers a qualified TaggedRequest that carries a default NotificationConfigData.
 * The core part supplies an eagerly created NotificationChannels, a speed monitor and the
 * notification manager. Each factory object in this package turns a Scope into one instance, and
 * Koin runs these lambdas only when a type is requested (or at startup for createdAtStart), so the
 * order of the three calls does not limit which dependencies resolve.
 */
@file:JvmName("AppModule")

package app.di29

import androidx.core.app.NotificationManagerCompat
import app.notification.ConnectionNotifier
import app.notification.MonitorConnectionStateCmd
import app.notification.NotificationBuilder
import app.notification.NotificationChannelProvider
import app.notification.NotificationService
import app.notification.NotificationSettings
import app.notification.SpeedNotifier
import app.notification.StatusNotifier
import app.notification.SyncNotificationAction
import app.notification.create
import app.notification4.NotificationConfig
import app.notification4.NotificationConfigData
import app.notifications.NotificationChannels
import app.res.values.StringIds
import app.router.ActionLogger
import app.router.PathEvent
import app.tags.Identifiable
import app.tags.TaggedRequest
import app.tags.TriggerKind
import di3.BackNavigationModuleFactory
import app.dispatch2.ClassKeys
import network.traffic.NetworkSpeedMonitor
import org.koin.core.module.Module
import org.koin.core.module.dsl.onOptions
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import ui.resource.ResourceString
import app.permission3.PermissionRequester
import args.BundleArgsMapper
import Bf.NoArgsMapper
import app.commands.ServiceDelegate
import Df.createDispatcher
import Df.createNamedMapped
import app.remoteconfig2.EffectMapper
import Ef.PermissionRoute
import Im.ConnectionRepository
import app.dialog.flow.DialogConfigLookup
import app.dialog.flow.DialogConfigProvider
import Im.DialogConfigSource
import app.dialog.flow.DialogFieldsMapper
import Im.LogAnalyticsEventCmd
import Im.ObtainConnectionDataCmd
import app.dialog.flow.OneArgAction
import app.connection.command.ReportIllegalStateCmd
import app.dialog.flow.StateGetter
import app.dialog.flow.StateSupplier
import app.dialog.flow.ZeroArgFactory
import Im.createHandle
import Im.createState
import Im.wrapState
import app.result.flow.ResultFlowFactory
import app.settings.NotificationSettingsFragment
import app.settings.NotificationSettingsViewModel
import app.textdata.Handler2
import android.os.Bundle
import app.flow4.Fetcher
import app.flow4.Step
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import pm.create
import app.dispatch2.qualifierOf
import app.lifecycle3.LifecycleStateFlow
import app.router.ScreenSpec
import di3.BackNavigationModuleFactory.registerSingleton as registerNavigation
import app.notification.permission.NotificationPermission
import app.notification.permission.NotificationPermissionTags
import app.permission6.CouldShowNotificationPermissionScreen
import app.permission6.NotificationPermissionScreen
import app.permission6.PermissionResult
import app.permission6.SettingsNotificationPermissionScreen
import app.permission6.SystemNotificationPermissionScreen

// Module and router functions

fun declareModules(builder: Module) {
    builder.registerDataDefinitions()
    builder.registerUiDefinitions()
    builder.registerCoreDefinitions()
}

/**
 * NotificationChannels is a createdAtStart single, so AppStateFactory runs when Koin starts and
 * needs Context and NotificationManagerCompat resolvable at that point. NetworkSpeedMonitor and
 * NotificationManagerCompat are factories, so every get builds a fresh instance.
 */
private fun Module.registerCoreDefinitions() {
    // App state factory
    single<NotificationChannels>(createdAtStart = true) { scope, _ -> AppStateFactory.create(scope) }
    
    // Preferences factory
    factory<NetworkSpeedMonitor> { scope, _ -> PreferencesFactory.create(scope) }
    
    // Notification manager factory
    factory<NotificationManagerCompat> { scope, _ -> NotificationManagerFactory.create(scope) }
}

/**
 * Registers one TaggedRequest single keyed by the config's class, and also binds it to
 * TaggedRequest::class so it can be fetched by that type.
 */
private fun Module.registerUiDefinitions() {
    // Typed as Identifiable, so config::class below yields the runtime class of NotificationConfig
    // and config.id becomes the request id.
    val config: Identifiable = NotificationConfig
    // The NotificationConfigData serializer, wrapped in TriggerKind.ValueTrigger as the request's
    // serializer.
    val serializer = NotificationConfigData.serializer()
    // Qualified by the runtime class of the config key
    single(qualifier = ClassKeys.qualifierOf(config::class)) {
        // createDefault is a lambda, so the six ResourceString defaults are built each time
        // TaggedRequest invokes it, not at registration; each of the disabled, not-secure and
        // network-unavailable states gets a title and a subtitle from StringIds.
        TaggedRequest(
            id = config.id,
            serializer = TriggerKind.ValueTrigger(serializer),
            createDefault = {
                NotificationConfigData(
                    titleDisabled = ResourceString(StringIds.titleDisabled),
                    subtitleDisabled = ResourceString(StringIds.subtitleDisabled),
                    titleNotSecure = ResourceString(StringIds.titleNotSecure),
                    subtitleNotSecure = ResourceString(StringIds.subtitleNotSecure),
                    titleNetworkUnavailable = ResourceString(StringIds.titleNetworkUnavailable),
                    subtitleNetworkUnavailable = ResourceString(StringIds.subtitleNetworkUnavailable)
                )
            }
        )
    } bind TaggedRequest::class
}

/**
 * The builder and the three notifiers are factories, but NotificationService is a single, so it
 * captures one instance of each when first created and keeps them. Its seven arguments are
 * resolved by the parameter types that NotificationService.create declares.
 */
private fun Module.registerDataDefinitions() {
    // Notification builder
    factory<NotificationBuilder> { scope, _ -> ThemedItemFactory.create(scope) }
    
    // Speed notifier
    factory<SpeedNotifier> { scope, _ -> CountryItemFactory.create(scope) }
    
    // Status notifier
    factory<StatusNotifier> { scope, _ -> ColorStateFactory.create(scope) }
    
    // Connection notifier
    factory<ConnectionNotifier> { scope, _ -> TextStateFactory.create(scope) }
    
    // Notification service
    single<NotificationService> { scope, _ ->
        NotificationService.create(
            stateProvider = scope.get(),
            notificationBuilder = scope.get(),
            statusNotifier = scope.get(),
            speedNotifier = scope.get(),
            adConfig = scope.get(),
            connectionNotifier = scope.get(),
            connectionSource = scope.get()
        )
    }.onOptions(null)
    
    // Context store
    single<NotificationSettings> { scope, _ -> ContextStoreFactory.create(scope) }
    
    // Proxy
    single<NotificationChannelProvider> { scope, _ -> ProxyFactory.create(scope) }
}

