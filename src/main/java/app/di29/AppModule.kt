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

/**
 * Koin resolves definitions by type when they are requested, so the order of these calls does not
 * change lookups.
 */
fun declareModules(builder: Module) {
    builder.registerDataDefinitions()
    builder.registerUiDefinitions()
    builder.registerCoreDefinitions()
}

/**
 * The channels single is built eagerly when Koin starts, so a failure in its dependencies shows at
 * startup, not on first use.
 */
private fun Module.registerCoreDefinitions() {
    // App state factory
    single<NotificationChannels>(createdAtStart = true) { scope, _ -> AppStateFactory.create(scope) }
    
    // Preferences factory
    factory<NetworkSpeedMonitor> { scope, _ -> PreferencesFactory.create(scope) }
    
    // Notification manager factory
    factory<NotificationManagerCompat> { scope, _ -> NotificationManagerFactory.create(scope) }
}

private fun Module.registerUiDefinitions() {
    // Typed as Identifiable so the runtime class of the object, not the declared type, chooses the
    // qualifier.
    val config: Identifiable = NotificationConfig
    val serializer = NotificationConfigData.serializer()
    // Qualified by the runtime class of the config key
    single(qualifier = ClassKeys.qualifierOf(config::class)) {
        // createDefault is a lambda, so the default titles and subtitles are built only when a
        // default is requested, not at registration.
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
 * Builders and notifiers are factories, so each lookup builds a new one. NotificationService is a
 * single, so it keeps the instances resolved on its first creation.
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

/**
 * Koin resolves definitions lazily at get time, so this call order does not limit which
 * definitions may depend on which.
 */
fun registerAllModules(moduleBuilder: Module) {
    registerIdentityDefinitions(moduleBuilder)
    registerNotificationDefinitions(moduleBuilder)
    registerImageDefinitions(moduleBuilder)
    registerGroupDefinitions(moduleBuilder)
    registerSessionDefinitions(moduleBuilder)
}

/** Registers the tagged request for the notification permission value, qualified by the tag's class. */
private fun registerIdentityDefinitions(moduleBuilder: Module) {
    val detector = NotificationPermissionTags.tag
    val resultConfig = NotificationPermission.serializer()

    // The qualifier is the tag's class, so this TaggedRequest does not clash with other
    // TaggedRequest singles bound the same way.
    moduleBuilder.single(qualifierOf(detector::class)) {
        TaggedRequest(
            detector.id,
            TriggerKind.ValueTrigger(resultConfig),
            TagCallback(this),
        )
    } bind TaggedRequest::class
}

private fun registerGroupDefinitions(moduleBuilder: Module) {
    registerPrimaryDefinitions(moduleBuilder)
    registerSecondaryDefinitions(moduleBuilder)
    registerQuaternaryDefinitions(moduleBuilder)
    registerTertiaryDefinitions(moduleBuilder)
}

private fun registerSessionDefinitions(moduleBuilder: Module) {
    // viewModelOf ties each instance to the owning ViewModel store, not to the container.
    moduleBuilder.viewModelOf(::NotificationSettingsViewModel)

    moduleBuilder.factoryOf(::ServiceDelegate)
}

private fun registerNotificationDefinitions(moduleBuilder: Module) {

    // Single, so every consumer shares one LifecycleStateFlow for the container's lifetime.
    moduleBuilder.single { LifecycleStateFlow() }

    moduleBuilder.factoryOf(PermissionRequester.Companion::create)

    registerSessionCount(moduleBuilder)
}

private fun registerImageDefinitions(moduleBuilder: Module) {
    moduleBuilder.factoryOf(ZeroArgFactory.DEFAULT::createState)

    moduleBuilder.factoryOf(StateSupplier.DEFAULT::createHandle)

    moduleBuilder.factoryOf(StateGetter.DEFAULT::wrapState)

    // Inside a Koin factory, `it` holds the parameters the caller passes to get, so callers must
    // supply whatever the factory's create reads.
    moduleBuilder.factory<ReportIllegalStateCmd> { ReportIllegalStateFactory.create(this, it) }

    moduleBuilder.factory<ObtainConnectionDataCmd> { ObtainConnectionDataFactory.create(this, it) }
    // This is a factory, so DialogConfigProvider and DialogConfigLookup each get their own
    // DialogFieldsMapper rather than a shared one.
    moduleBuilder.factory<OneArgAction> { DialogFieldsMapper(get<Handler2>()) }
    moduleBuilder.factory<DialogConfigSource> {
        DialogConfigProvider(
            get<OneArgAction>(),
            get<EffectMapper>(),
            get<Fetcher>()
        )
    }
    moduleBuilder.factory<LogAnalyticsEventCmd> {
        DialogConfigLookup(
            get<OneArgAction>(),
            get<EffectMapper>()
        )
    }
    moduleBuilder.factory<ConnectionRepository> { ConnectionRepositoryFactory.create(this, it) }
}

private fun registerPrimaryDefinitions(moduleBuilder: Module) {
    registerNavigation(moduleBuilder, CouldShowNotificationPermissionScreen::class) {
        createDispatcher(PermissionRoute("android.permission.POST_NOTIFICATIONS"))
    }

    val screen = CouldShowNotificationPermissionScreen::class
    // The argument is ignored and the spec always accepts.
    val accept = { _: String -> true }
    // Each ScreenSpec single gets its screen class as qualifier, so the four same-typed
    // definitions stay distinct. The bind adds ScreenSpec as a secondary type, so all of them can
    // be fetched together as ScreenSpec.
    moduleBuilder.single(qualifierOf(screen)) {
        ScreenSpec(screen, accept, NoArgsMapper())
    } bind ScreenSpec::class
}

private fun registerSecondaryDefinitions(moduleBuilder: Module) {
    registerNavigation(moduleBuilder, NotificationPermissionScreen::class) {
        // The result is turned into a Bundle with toBundle, and the target screen is written into
        // the fragment through writeTo.
        NotificationSettingsFragment::class.createNamedMapped(
            toBundle = { result: PermissionResult -> NotificationSettingsFragment.toBundle(result) }
        ) { target: NotificationPermissionScreen, fragment: NotificationSettingsFragment ->
            NotificationSettingsFragment.writeTo(target, fragment)
        }
    }

    val screen = NotificationPermissionScreen::class
    val accept = { _: String -> true }
    moduleBuilder.single(qualifierOf(screen)) {
        ScreenSpec(
            screen, accept,
            BundleArgsMapper { bundle: Bundle -> NotificationSettingsFragment.fromBundle(bundle) },
        )
    } bind ScreenSpec::class
}

private fun registerQuaternaryDefinitions(moduleBuilder: Module) {
    val screen = SettingsNotificationPermissionScreen::class
    val accept = { _: String -> true }
    moduleBuilder.single(qualifierOf(screen)) {
        ScreenSpec(screen, accept, ResultFlowFactory())
    } bind ScreenSpec::class

    registerNavigation(moduleBuilder, SettingsNotificationPermissionScreen::class) { SettingsPermissionDispatcher }
}

private fun registerTertiaryDefinitions(moduleBuilder: Module) {
    val screen = SystemNotificationPermissionScreen::class
    val accept = { _: String -> true }
    moduleBuilder.single(qualifierOf(screen)) {
        ScreenSpec(screen, accept, ResultFlowFactory())
    } bind ScreenSpec::class

    registerNavigation(moduleBuilder, SystemNotificationPermissionScreen::class) { SystemNotificationDispatcher }
}
