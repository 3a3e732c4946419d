/*
 * Builds a Koin module that ties the force-upgrade and force-migrate screens to their dialogs and
 * screen specs, and wires the splash start flow. Each screen registered through registerSingleton
 * gets a dialog whose arguments come from the screen instance. Each screen also gets a ScreenSpec
 * singleton keyed by its own class. The splash chain resolves lazily: SplashStartObserver takes a
 * SplashChecker that clears the ad cache, and it resolves a Router per wait request.
 */
package app.di22

import analytics.SplashChecker
import android.os.Bundle
import app.callbacks4.ZeroArgFunction
import app.handler2.EventHandler as AdCache
import events.createNamed
import args.BundleArgsMapper as ScreenHandler
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.core.qualifier.TypeQualifier
import di3.BackNavigationModuleFactory.registerSingleton
import app.rollout.SettingsUpdater
import app.rollout.StateSource
import app.events2.FlowFactory
import app.launch.LaunchAppHandler
import app.launch.RatingLauncher
import app.banner.LaunchAppBanner
import app.rating.RatingRequest
import app.router.Router
import app.router.ScreenSpec
import app.router.WaitRequest
import app.screens.ForceMigrateScreen
import app.screens.ForceUpgradeScreen
import splash.SplashStartObserver
import app.update.ForceUpdateDialog
import app.update.ForceUpgradeDialog

fun createModule(): Module = module {
    registerSingleton(this, ForceUpgradeScreen::class) {
        // The arguments come from a throwaway dialog built by newInstance with the screen's args,
        // so this dialog gets the same bundle; the result bundle is always empty.
        ForceUpgradeDialog::class.createNamed(
            resultBundle = { Bundle.EMPTY }
        ) { screen: ForceUpgradeScreen, dialog: ForceUpgradeDialog ->
            dialog.setArguments(ForceUpgradeDialog.Companion.newInstance(screen.args).getArguments())
        }
    }

    registerSingleton(this, ForceMigrateScreen::class) {
        ForceUpdateDialog::class.createNamed(
            resultBundle = { ForceUpdateDialog.emptyArgs(Unit) }
        ) { screen: ForceMigrateScreen, dialog: ForceUpdateDialog ->
            dialog.setArguments(with(ForceUpdateDialog.Companion) { screen.toBundle() })
        }
    }

    // The force-upgrade dialog's Update asks for the app's store page: RatingLauncher opens it.
    registerSingleton(this, RatingRequest::class) { FlowFactory.createFunctionFlow(RatingLauncher()) }
    // Another app by its package: LaunchAppHandler opens it.
    registerSingleton(this, LaunchAppBanner::class) { FlowFactory.createFunctionFlow(LaunchAppHandler()) }

    // TypeQualifier keeps this spec and the migrate spec as two separate ScreenSpec definitions,
    // and bind lets lookups by ScreenSpec find both; the predicate always returns true.
    single(TypeQualifier(ForceUpgradeScreen::class)) {
        ScreenSpec(ForceUpgradeScreen::class, { true }, ScreenHandler { })
    } bind ScreenSpec::class

    single(TypeQualifier(ForceMigrateScreen::class)) {
        ScreenSpec(ForceMigrateScreen::class, { true }, ScreenHandler { })
    } bind ScreenSpec::class

    // Each time the app goes to the background, the ads that grew outdated leave the cache, so the
    // splash shown on return works with fresh ones.
    factory { SplashChecker { get<AdCache>().clearOutdatedAds() } }

    // Router isn't resolved here; the lambda asks Koin for one on each call and passes the
    // WaitRequest as an injection parameter.
    factory(TypeQualifier(SplashStartObserver::class)) {
        SplashStartObserver(
            get<SettingsUpdater>(),
            get<StateSource>(),
            get<SplashChecker>(),
            { request: WaitRequest -> get<Router> { parametersOf(request) } },
            get<CoroutineScope>()
        )
    } bind ZeroArgFunction::class
}
