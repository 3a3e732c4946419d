@file:JvmName("AppModule")

package app.di29

import Am.PermissionRequester
import args.BundleArgsMapper
import Bf.NoArgsMapper
import Bm.ServiceDelegate
import Cg.TaggedRequest
import Cg.TriggerKind
import Df.createDispatcher
import Df.createNamedMapped
import Eg.EffectMapper
import Ef.PermissionRoute
import Im.ConnectionRepository
import Im.DialogCheckUseCase
import Im.DialogConfigLookup
import Im.DialogConfigProvider
import Im.DialogConfigSource
import Im.DialogFieldsMapper
import Im.LogAnalyticsEventCmd
import Im.MonitorConnectionStateCmd
import Im.ObtainConnectionDataCmd
import Im.OneArgAction
import Im.ReportIllegalStateCmd
import Im.StateGetter
import Im.StateSupplier
import Im.ZeroArgFactory
import Im.createHandle
import Im.createState
import Im.wrapState
import Km.ResultFlowFactory
import Lm.NotificationSettingsFragment
import Lm.NotificationSettingsViewModel
import Ne.Handler2
import Yg.registerFeature
import android.os.Bundle
import app.flow4.Fetcher
import app.flow4.Step
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import pm.create
import app.dispatch2.qualifierOf
import app.lifecycle3.LifecycleStateFlow
import app.router.ScreenSpec
import di3.BackNavigationModuleFactory.registerSingleton as registerNavigation
import app.notification.permission.NotificationPermission
import app.notification.permission.NotificationPermissionTags
import app.notification.permission.NotificationSessionStore
import app.permission6.CouldShowNotificationPermissionScreen
import app.permission6.NotificationPermissionScreen
import app.permission6.PermissionResult
import app.permission6.SettingsNotificationPermissionScreen
import app.permission6.SystemNotificationPermissionScreen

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

    // The lambdas give a start value of 0 and add 1 on each application, so the count goes 0, 1, 2
    // under the given key.
    registerFeature(
        moduleBuilder,
        NotificationSessionStore,
        { 0 },
        { it + 1 },
        "notification.permission.session.count"
    )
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
    moduleBuilder.factory<MonitorConnectionStateCmd> { DialogCheckUseCase(get<Step>()) }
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
