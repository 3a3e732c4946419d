/*
 * Builds a Koin module that routes navigation screens to MainActivity. Each route pairs
 * MainActivity with an intent initializer that casts the incoming BannerContent to its screen type
 * and adds flags or extras, so MainActivity tells the entry points apart only by what is on its
 * intent. The two deeplink routes share the BannerContent type, so each needs its own named
 * qualifier and a predicate that picks which banners it takes. The same builder also receives the
 * registrations of several other features.
 */
package app.di5

import android.content.Intent
import app.config4.ConfigBuilders
import org.koin.core.scope.Scope
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import helpers.NotificationEvents
import app.events2.FlowFactory
import app.events2.NamedFlowFactory
import app.handlers.NoOpEventHandler
import androidx.fragment.app.Fragment
import di3.BackNavigationModuleFactory
import app.navigation2.MainScreen
import app.navigation2.UpdateUserTokenViaMainScreen
import app.router.BannerContent
import app.router.NavigationDispatcher
import com.free.vpn.screens.main.MainActivity
import belnovia.registerBelnoVia
import app.connect.di.DiModules
import app.disconnect.registerReconnectConfirmation
import app.dorbeto.registerDorbeTo

/**
 * The home screen's routes, the multi-device dialog and the reconnect confirmation.
 */
object MainModule {
    /**
     * Each call builds a new Module from the same definitions rather than returning a cached one,
     * so two calls give two distinct modules.
     */
    fun getModule(): Module {
        // The lambda's argument is cast to Module, so buildConfig must hand it a Module or the
        // build throws.
        return ConfigBuilders.buildConfig(false) { builder ->
            MainModuleDefinitions.defineMainModule(builder as Module)
        }
    }

    private object MainModuleDefinitions {
        fun defineMainModule(builder: Module) {
            // The plain home route: MainActivity opens with no extras, and without its animation
            // when the screen comes from the back stack.
            BackNavigationModuleFactory.registerSingleton(
                module = builder,
                type = MainScreen::class,
                factory = MainRouteFactory::createMainRoute,
            )

            // Also opens MainActivity, but its extras carry the user token from sign-in or
            // sign-up.
            BackNavigationModuleFactory.registerSingleton(
                module = builder,
                type = UpdateUserTokenViaMainScreen::class,
                factory = SignInRouteFactory::createSignInRoute,
            )

            // Both deeplink definitions register the same type, BannerContent, so only the
            // qualifier names separate them, and the predicate decides whether a given banner goes
            // through this route.
            BackNavigationModuleFactory.registerSingletonDefinition(
                module = builder,
                qualifier = named("MainActivityDeeplinkVpnAction"),
                type = BannerContent::class,
                predicate = VpnActionFilter::isVpnAction,
                factory = VpnNotificationRouteFactory::createVpnNotificationRoute,
            )

            BackNavigationModuleFactory.registerSingletonDefinition(
                module = builder,
                qualifier = named("MainActivityDeeplinkAccountCreated"),
                type = BannerContent::class,
                predicate = AccountCreatedFilter::isAccountCreated,
                factory = AccountCreatedRouteFactory::createAccountCreatedRoute,
            )

            // The offer to connect before the in-app browser opens.
            registerBelnoVia(builder)

            // The reconnect confirmation, with its view model.
            registerReconnectConfirmation(builder)
            // DiModules adds its definitions straight into this builder, so they become part of
            // this module rather than a separate one.
            DiModules.registerModules(builder)

            // The multi-device dialog and its e-mail of the set-up instructions
            registerDorbeTo(builder)

            // An emptied banner slot (banner.BannerHider's no-op screen) holds an empty fragment.
            BackNavigationModuleFactory.registerSingleton(builder, NoOpEventHandler::class) {
                // The route opens a bare Fragment class with no initializer, so nothing is shown
                // in the slot.
                NamedFlowFactory.createNamedSimpleLinked(Fragment::class)
            }

        }

        object MainRouteFactory {
            /**
             * The scope argument is not used; the route depends only on the activity class and the
             * initializer.
             */
            fun createMainRoute(scope: Scope): NavigationDispatcher {
                return FlowFactory.createFromKClassSimple(
                    kc = MainActivity::class,
                    function = MainIntentInitializer::applyMainIntent,
                )
            }

            private object MainIntentInitializer {
                fun applyMainIntent(
                    screen: BannerContent,
                    intent: Intent,
                ): Intent {
                    // The cast requires a MainScreen, so any other BannerContent throws
                    // ClassCastException. With isBackStackScreen true, FLAG_ACTIVITY_NO_ANIMATION
                    // is added; otherwise the intent goes back unchanged.
                    if ((screen as MainScreen).isBackStackScreen) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    }
                    return intent
                }
            }
        }

        object SignInRouteFactory {
            fun createSignInRoute(scope: Scope): NavigationDispatcher {
                return FlowFactory.createFromKClassSimple(
                    kc = MainActivity::class,
                    function = SignInIntentInitializer::applySignInExtras,
                )
            }

            private object SignInIntentInitializer {
                fun applySignInExtras(
                    screen: BannerContent,
                    intent: Intent,
                ): Intent {
                    // putExtra returns the same Intent, so the chain adds all three extras to one
                    // intent: a fixed start-from marker, the screen's user token and its
                    // isFromOneSignal flag.
                    return intent.putExtra(
                        "key_start_from",
                        "key_start_from_sign_in_sign_up",
                    ).putExtra(
                        "key_user_token",
                        (screen as UpdateUserTokenViaMainScreen).userToken,
                    ).putExtra(
                        "key_is_from_one_signal",
                        (screen as UpdateUserTokenViaMainScreen).isFromOneSignal,
                    )
                }
            }
        }

        object VpnActionFilter {
            fun isVpnAction(banner: BannerContent): Boolean {
                // Only banners that NotificationEvents reports as a connection click are routed
                // here.
                return NotificationEvents.isConnectionClick(banner)
            }
        }

        object VpnNotificationRouteFactory {
            fun createVpnNotificationRoute(scope: Scope): NavigationDispatcher {
                return FlowFactory.createFromKClassSimple(
                    kc = MainActivity::class,
                    function = VpnNotificationIntentInitializer::applyVpnNotificationExtras,
                )
            }

            private object VpnNotificationIntentInitializer {
                fun applyVpnNotificationExtras(
                    banner: BannerContent,
                    intent: Intent,
                ): Intent {
                    // The action is stored by its name string, and the source extra is always the
                    // constant VPN_NOTIFICATION.
                    return intent.putExtra(
                        "vpn_action",
                        NotificationEvents.getConnectionAction(banner).name,
                    ).putExtra(
                        "vpn_action_source",
                        "VPN_NOTIFICATION",
                    )
                }
            }
        }

        object AccountCreatedFilter {
            fun isAccountCreated(banner: BannerContent): Boolean {
                return NotificationEvents.isAccountCreated(banner)
            }
        }

        object AccountCreatedRouteFactory {
            fun createAccountCreatedRoute(scope: Scope): NavigationDispatcher {
                return FlowFactory.createFromKClassSimple(
                    kc = MainActivity::class,
                    function = AccountCreatedIntentInitializer::applyAccountCreatedExtras,
                )
            }

            private object AccountCreatedIntentInitializer {
                fun applyAccountCreatedExtras(
                    banner: BannerContent,
                    intent: Intent,
                ): Intent {
                    // The receiving activity sees only this boolean marker; nothing else from the
                    // banner is copied onto the intent.
                    return intent.putExtra(
                        "is_account_created_deeplink",
                        true,
                    )
                }
            }
        }
    }
}
