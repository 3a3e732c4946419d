package app.di21

import args.BundleArgsMapper
import com.quarato.feature.privacypolicy.impl.ui.PrivacyPolicyActivity
import connection.ConnectionSource
import logging.ConnectionStoreFactory
import app.dispatch2.ClassKeys
import app.effects.SessionDelegate
import events.createFlow
import events.createFromKClassSimple
import handler.EventHandler
import app.handler3.TitleFormatter
import invocation.Invocation
import di3.BackNavigationModuleFactory
import app.onboarding3.OnboardingViewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module
import app.privacy.SuspendAction
import privacyconfig.PrivacyPolicyConfig
import privacynav.PrivacyPolicyNavigation
import app.privacy.PrivacyPolicyScreen
import privacypolicy.PrivacyPolicyUpdatedDialog
import app.quitdialog.QuitConfirmDialog
import app.quitdialog.ServerListItemViewModel
import app.router.ScreenSpec
import store.PrivacyStore
import app.subscription3.DeeplinkSource

object AppModules {

    /**
     * Loads main module definitions into the Module.
     */
    fun loadMain(builder: Module) {
        registerMain(builder)
    }

    /**
     * Loads privacypolicy module definitions into the Module.
     */
    fun loadPrivacyPolicy(builder: Module) {
        registerPrivacyPolicy(builder)
    }

    // Definitions for main

    private fun registerMain(
        builder: Module
    ) {
        builder.viewModelOf(::ServerListItemViewModel)

        // A factory, so each injection gets a new PrivacyStore.
        builder.factoryOf(::PrivacyStore)

        // Typed navigation singleton definitions

        // ScreenSpec for typed navigation
        BackNavigationModuleFactory.registerSingleton(
            builder,
            PrivacyPolicyConfig::class,
        ) {
            // The flow's result bundle comes from QuitConfirmDialog; the mapper below reads it
            // back with isQuit.
            QuitConfirmDialog::class.createFlow(resultProvider = QuitConfirmDialog.Companion::getResultBundle)
        }

        val spec = PrivacyPolicyConfig::class
        // Accepts every string, so this spec never filters by the value it is given.
        val allow = { _: String -> true }
        val specQualifier = ClassKeys.keyOf(spec)
        // Each ScreenSpec singleton is keyed by its config class, so the two specs bound to
        // ScreenSpec::class stay separate definitions instead of colliding on type alone.
        builder.single(specQualifier) {
            ScreenSpec(
                spec,
                allow,
                BundleArgsMapper { args ->
                    QuitConfirmDialog.isQuit(args)
                }
            )
        } bind ScreenSpec::class

        // ScreenSpec for typed navigation
        BackNavigationModuleFactory.registerSingleton(
            builder,
            PrivacyPolicyNavigation::class,
        ) {
            // The result bundle comes from PrivacyPolicyUpdatedDialog; the mapper below reads it
            // back with isAgreed.
            PrivacyPolicyUpdatedDialog::class.createFlow(resultProvider = PrivacyPolicyUpdatedDialog.Companion::getResultBundle)
        }

        val navigationSpec = PrivacyPolicyNavigation::class
        val navigationAllow = { _: String -> true }
        val navigationQualifier = ClassKeys.keyOf(navigationSpec)
        builder.single(navigationQualifier) {
            ScreenSpec(
                navigationSpec,
                navigationAllow,
                BundleArgsMapper { args ->
                    PrivacyPolicyUpdatedDialog.isAgreed(args)
                }
            )
        } bind ScreenSpec::class
    }

    /**
     * Creates and configures the DI module.
     */
    fun createModule(): Module {
        return module {
            // Load module modules first
            loadPrivacyPolicy(this)
            // Then load main module
            loadMain(this)
        }
    }

    // Definitions for privacypolicy

    private fun registerPrivacyPolicy(
        builder: Module
    ) {
        // The factory block runs on every resolution, so each SessionDelegate gets its own store
        // created here under the "PrivacyPolicy" name.
        builder.factory {
            SessionDelegate(
                get(SuspendAction::class, null, null),
                ConnectionStoreFactory.create(
                    "PrivacyPolicy",
                    get(ConnectionSource::class, null, null)
                ),
                get(Invocation::class, null, null)
            )
        }

        // Typed navigation singleton definitions

        // ScreenSpec for typed navigation
        BackNavigationModuleFactory.registerSingleton(
            builder,
            PrivacyPolicyScreen::class,
        ) {
            PrivacyPolicyActivity::class.createFromKClassSimple()
        }

        // Regular definitions

        builder.factory {
            // The SessionDelegate resolved here comes from the factory above, so every
            // OnboardingViewModel gets a fresh delegate and store.
            OnboardingViewModel(
                get(TitleFormatter::class, null, null),
                get(EventHandler::class, null, null),
                get(DeeplinkSource::class, null, null),
                get(SessionDelegate::class, null, null)
            )
        }
    }

}
