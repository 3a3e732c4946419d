/*
 * Registers the notification permission pieces in a Koin module: the remotely configured
 * permission value, the permission dialog's config and texts, the view model and service of the
 * notification settings, a check of whether notifications are on, and for each of four permission
 * screens a navigation route plus a ScreenSpec. registerAllModules is the one public entry and
 * hands the same module to five private groups. Every registration is a Koin definition whose
 * lambda runs only when the type is resolved. Because of that, the order of the groups and of the
 * steps inside them does not change what a later get returns.
 */
@file:JvmName("PermissionModule")

package app.di29

import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import app.callback2.EventHandler
import app.commands.ServiceDelegate
import app.dialog.flow.ConfigMapper
import app.dialog.flow.CurrentDialog
import app.dialog.flow.CurrentDialogById
import app.dialog.flow.DialogConfigLookup
import app.dialog.flow.DialogConfigProvider
import app.dialog.flow.DialogDataStore
import app.dialog.flow.DialogFieldsMapper
import app.dialog.flow.DialogRepository
import app.dialog.flow.DialogTextsData
import app.dialog.flow.HandleFactory
import app.dialog.flow.StateGetter
import app.dialog.flow.StateSupplier
import app.dialog.flow.StateWrapperFactory
import org.koin.core.qualifier.TypeQualifier
import app.events2.FlowFactory
import app.flow4.Fetcher
import app.notification.permission.NotificationPermission
import app.notification.permission.PermissionKey
import app.permission6.CouldShowNotificationPermissionScreen
import app.permission6.NotificationPermissionScreen
import app.permission6.PermissionResult
import app.permission6.SettingsNotificationPermissionScreen
import app.permission6.SystemNotificationPermissionScreen
import app.remoteconfig2.EffectMapper
import app.result.flow.ResultFlowFactory
import app.router.ScreenSpec
import app.settings.NotificationSettingsFragment
import app.settings.NotificationSettingsViewModel
import app.tags.TaggedRequest
import app.tags.TriggerKind
import app.result.ResultHelpers
import app.textdata.Default
import app.textdata.Handler2
import app.textdata.HtmlTextData
import app.textdata.TextData
import app.textdata.UriSafeTextData
import text.EncodedUriMapper
import text.LinkStyleMapper
import args.BundleArgsMapper
import kotlinx.coroutines.flow.Flow
import notification.ObtainConnectionDataCmd
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.dsl.bind
import results.ResultHandlerWrapper
import di3.BackNavigationModuleFactory.registerSingleton as registerNavigation

/**
 * Call once per module; each group only adds definitions to moduleBuilder and builds nothing yet.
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
    val detector = PermissionKey.ConfigKey
    val resultConfig = NotificationPermission.serializer()

    // Qualified by the key object's class so it can be asked for on its own, and bound as
    // TaggedRequest so it also resolves under that type, as the server list request does.
    moduleBuilder.single(TypeQualifier(detector::class)) {
        TaggedRequest(
            detector.id,
            TriggerKind.ValueTrigger(resultConfig),
            TagCallback(this),
        )
    } bind TaggedRequest::class
}

/**
 * Each group pairs one permission screen class with its navigation route and a single ScreenSpec
 * that is qualified by that class.
 */
private fun registerGroupDefinitions(moduleBuilder: Module) {
    registerPrimaryDefinitions(moduleBuilder)
    registerSecondaryDefinitions(moduleBuilder)
    registerQuaternaryDefinitions(moduleBuilder)
    registerTertiaryDefinitions(moduleBuilder)
}

private fun registerSessionDefinitions(moduleBuilder: Module) {
    // Koin resolves each constructor parameter of NotificationSettingsViewModel with get when the
    // view model is created.
    moduleBuilder.viewModelOf(::NotificationSettingsViewModel)

    // The splash screen shown again on resume (SplashScreenAppOnResumeLauncher) is not in the
    // build, so the redirect to the settings has no splash to tell.
    moduleBuilder.factory { ServiceDelegate(get(), get(), object : EventHandler { override suspend fun invoke() = Unit }, get()) }
}

private fun registerNotificationDefinitions(moduleBuilder: Module) {
    // The runtime notification permission exists from Android 13 on; before it only the settings
    // can turn notifications on.
    moduleBuilder.factory<DialogRepository> { DialogRepository { android.os.Build.VERSION.SDK_INT >= 33 } }

    moduleBuilder.factory<ObtainConnectionDataCmd> {
        val context = androidContext()
        // The context is captured when the factory runs, but the check asks
        // NotificationManagerCompat on every call, so it follows the user's current settings.
        ObtainConnectionDataCmd { NotificationManagerCompat.from(context).areNotificationsEnabled() }
    }

    registerSessionCount(moduleBuilder)
}

private fun registerImageDefinitions(moduleBuilder: Module) {
    moduleBuilder.factory<StateSupplier> { HandleFactory.createHandle(StateSupplier.DEFAULT, get()) }

    moduleBuilder.factory<StateGetter> { StateWrapperFactory.wrapState(StateGetter.DEFAULT, get()) }

    // The dialog's texts as the remote config gives them: plain, HTML or URI-safe; a text left out
    // is empty.
    moduleBuilder.factory<Handler2> {
        Handler2.FACTORY.wrap { handler: Handler2, text: TextData ->
            when {
                // The type checks come first and the equality with TextData.Default last; any
                // other TextData kind throws, so a new kind of text needs its own branch here.
                text is HtmlTextData -> LinkStyleMapper(handler, text)
                text is UriSafeTextData -> EncodedUriMapper(handler, text)
                text == TextData.Default -> ResultHelpers.sync("")
                else -> throw IllegalArgumentException("No text handler for $text")
            }
        }
    }
    moduleBuilder.factory<DialogTextsData> { DialogFieldsMapper(get<Handler2>()) }
    moduleBuilder.factory<ConfigMapper> {
        val config = get<EffectMapper>()
        @Suppress("UNCHECKED_CAST")
        ConfigMapper { key -> config.map(key) as Flow<NotificationPermission> }
    }
    // Each query is passed unchanged to Fetcher.fetch, resolved when this factory runs.
    moduleBuilder.factory<DialogDataStore> { val store = get<Fetcher>(); DialogDataStore { query -> store.fetch(query) } }
    moduleBuilder.factory<CurrentDialog> {
        DialogConfigProvider(
            get<DialogTextsData>(),
            get<ConfigMapper>(),
            get<DialogDataStore>()
        )
    }
    // Unlike CurrentDialog above, this lookup takes only the texts and the config and has no data
    // store.
    moduleBuilder.factory<CurrentDialogById> {
        DialogConfigLookup(
            get<DialogTextsData>(),
            get<ConfigMapper>()
        )
    }
}

private fun registerPrimaryDefinitions(moduleBuilder: Module) {
    registerNavigation(moduleBuilder, CouldShowNotificationPermissionScreen::class) {
        // The route's flow asks for the runtime POST_NOTIFICATIONS permission.
        FlowFactory.createSimpleFlow(PermissionRoute("android.permission.POST_NOTIFICATIONS"))
    }

    val screen = CouldShowNotificationPermissionScreen::class
    // The accept check returns true for any string, so no value passed to it is refused.
    val accept = { _: String -> true }
    moduleBuilder.single(TypeQualifier(screen)) {
        // A result counts as a grant only for RESULT_OK; RESULT_CANCELED or any other code gives
        // false.
        ScreenSpec(screen, accept, ResultHandlerWrapper { it.resultCode == android.app.Activity.RESULT_OK })
    } bind ScreenSpec::class
}

private fun registerSecondaryDefinitions(moduleBuilder: Module) {
    registerNavigation(moduleBuilder, NotificationPermissionScreen::class) {
        // A PermissionResult is written into a bundle by resultBundle, and the target screen's
        // arguments are put on the fragment before it shows.
        NotificationSettingsFragment::class.createNamedMapped(
            toBundle = { result: PermissionResult -> with(NotificationSettingsFragment) { result.resultBundle() } }
        ) { target: NotificationPermissionScreen, fragment: NotificationSettingsFragment ->
            with(NotificationSettingsFragment) { target.putArgs(fragment) }
        }
    }

    val screen = NotificationPermissionScreen::class
    val accept = { _: String -> true }
    moduleBuilder.single(TypeQualifier(screen)) {
        ScreenSpec(
            screen, accept,
            BundleArgsMapper { bundle: Bundle -> with(NotificationSettingsFragment) { bundle.resultFrom() } },
        )
    } bind ScreenSpec::class
}

private fun registerQuaternaryDefinitions(moduleBuilder: Module) {
    val screen = SettingsNotificationPermissionScreen::class
    val accept = { _: String -> true }
    moduleBuilder.single(TypeQualifier(screen)) {
        // This screen's result is read through a ResultFlowFactory rather than from a bundle or an
        // activity result code.
        ScreenSpec(screen, accept, ResultFlowFactory())
    } bind ScreenSpec::class

    // Here the spec is registered before the route, the other way round from the two groups above;
    // definitions are resolved lazily, so the order has no effect.
    registerNavigation(moduleBuilder, SettingsNotificationPermissionScreen::class) { FlowFactory.createSimpleFlow(SettingsPermissionDispatcher) }
}

private fun registerTertiaryDefinitions(moduleBuilder: Module) {
    val screen = SystemNotificationPermissionScreen::class
    val accept = { _: String -> true }
    moduleBuilder.single(TypeQualifier(screen)) {
        ScreenSpec(screen, accept, ResultFlowFactory())
    } bind ScreenSpec::class

    // The route's flow hands the request to SystemNotificationDispatcher, where the settings
    // screen above uses SettingsPermissionDispatcher.
    registerNavigation(moduleBuilder, SystemNotificationPermissionScreen::class) { FlowFactory.createSimpleFlow(SystemNotificationDispatcher) }
}
