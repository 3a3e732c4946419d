/*
 * Builds one Koin module holding the privacy-policy definitions and the main-screen definitions.
 * createModule passes its own Module to both load functions, and each load function just forwards
 * it to a private register function. The privacy part keeps the stored PrivacyPolicy and its
 * callback and action factories, and composes a SessionDelegate that OnboardingViewModel depends
 * on. The main part adds a view model and PrivacyStore, then two navigation pairs. Each pair is a
 * BackNavigationModuleFactory singleton plus a ScreenSpec single, both built for the same class.
 */
package app.di21

import args.BundleArgsMapper
import com.quarato.feature.privacypolicy.impl.ui.PrivacyPolicyActivity
import logging.ConnectionSource
import logging.ConnectionStoreFactory
import app.dispatch2.ClassKeys
import app.effects.SessionDelegate
import app.cache.JsonStore
import app.di.features2.FeatureRegistrar
import app.events2.FlowFactory
import app.events2.NamedFlowFactory
import app.handler3.StringConsumer as EventHandler
import app.privacy.ActionCallback
import app.privacy.PrivacyNoticeFlow
import app.privacy.PrivacyPolicyAction
import app.privacy.PrivacyPolicyFlow
import app.privacy.SimpleCallback
import consent.PrivacyPolicy
import consent.PrivacyPolicyMessages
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
import app.privacy.PrivacyPolicyConfig
import privacynav.PrivacyPolicyNavigation
import app.privacy.PrivacyPolicyScreen
import privacypolicy.PrivacyPolicyUpdatedDialog
import app.quitdialog.QuitConfirmDialog
import app.quitdialog.ServerListItemViewModel
import app.router.ScreenSpec
import privacy.PrivacyStore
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

        builder.factoryOf(::PrivacyStore)

        // Typed navigation singleton definitions

        // ScreenSpec for typed navigation
        BackNavigationModuleFactory.registerSingleton(
            builder,
            PrivacyPolicyConfig::class,
        ) {
            // The lambda casts its argument with `as Boolean`, so any non-Boolean value passed in
            // throws ClassCastException instead of producing arguments.
            NamedFlowFactory.createNamed(QuitConfirmDialog::class, function = { QuitConfirmDialog.createArguments(it as Boolean) })
        }

        val spec = PrivacyPolicyConfig::class
        // Accepts every String, so this spec never rejects an input through its allow check.
        val allow = { _: String -> true }
        // Keying the single by a class-derived qualifier keeps the two ScreenSpec singles apart.
        // `bind ScreenSpec::class` also makes each one resolvable through the shared ScreenSpec
        // type.
        val specQualifier = ClassKeys.keyOf(spec)
        builder.single(specQualifier) {
            // The result bundle is read back through QuitConfirmDialog.isQuit, which mirrors the
            // Boolean used to create the dialog's arguments above.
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
            // Follows the same pattern as the quit dialog. A Boolean goes in through createArgs,
            // and a ScreenSpec for the same class below reads it back with isAgreed.
            NamedFlowFactory.createNamed(PrivacyPolicyUpdatedDialog::class, function = { PrivacyPolicyUpdatedDialog.createArgs(it as Boolean) })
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
        // Both load calls receive this same receiver, so all definitions from both groups end up
        // in a single Module.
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
        // What the user agreed to is kept in its own store; the splash reads it through the two
        // flows, the agree command writes it through the action.
        FeatureRegistrar.register(
            builder,
            PrivacyPolicyMessages,
            { PrivacyPolicy() },
            { JsonStore(get(), PrivacyPolicy.serializer()) },
            "privacy-policy-info.data"
        )
        // Each of these three is a factory, so every resolution builds a new wrapper around
        // whatever get() supplies at that moment.
        builder.factory<ActionCallback> { PrivacyPolicyFlow(get()) }
        builder.factory<SimpleCallback> { PrivacyNoticeFlow(get()) }
        builder.factory<SuspendAction> { PrivacyPolicyAction(get()) }

        // SuspendAction resolves through the factory above to a new PrivacyPolicyAction. The
        // connection store is created under the "PrivacyPolicy" name from the resolved
        // ConnectionSource.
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
            // The screen's flow is built only from the activity class and takes no arguments.
            FlowFactory.createFromKClassSimple(PrivacyPolicyActivity::class)
        }

        // Regular definitions

        builder.factory {
            // Registered with factory rather than viewModelOf. Because SessionDelegate is also a
            // factory, each new OnboardingViewModel gets its own delegate and connection store.
            OnboardingViewModel(
                get(TitleFormatter::class, null, null),
                get(EventHandler::class, null, null),
                get(DeeplinkSource::class, null, null),
                get(SessionDelegate::class, null, null)
            )
        }
    }

}
