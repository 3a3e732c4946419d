package app.di5

import android.content.Intent
import android.os.Bundle
import app.actions.Executor2
import args.BundleArgsMapper as ResultBundleAdapter
import app.config4.ConfigBuilders
import app.config4.RouteRegistrar
import org.koin.core.definition.BeanDefinition
import app.di.definition.Binding
import app.di.definition.DefinitionKind
import app.di.definition.SingletonDefinition
import org.koin.core.parameter.ParametersHolder
import app.di.registry.DefinitionRegistry
import app.di.qualifier.QualifierFactory
import org.koin.core.scope.Scope
import org.koin.core.module.Module as ModuleBuilder
import app.disconnect.DisconnectConfirmFragment
import app.dispatch2.ClassKeys
import helpers.NotificationEvents
import app.events2.FlowFactory
import app.events2.NamedFlowFactory
import di3.BackNavigationModuleFactory
import app.navigation2.BelnoViaScreen
import app.navigation2.ConfirmationScreen
import args.BundleArgsMapper
import belnovia.BelnoViaDialog
import org.koin.dsl.bind
import app.navigation2.MainScreen
import app.navigation2.ReconnectConfirmation
import app.navigation2.UpdateUserTokenViaMainScreen
import app.router.BannerContent
import app.router.NavigationDispatcher
import app.router.ScreenSpec
import app.dorbeto.DorbeToLauncher
import app.dorbeto.SendDownloadEmailUseCase
import app.dorbeto.StartupFlow
import app.storage.SecureStorage
import app.token.TokenService
import com.free.vpn.screens.main.MainActivity

object MainModule {
    /**
     * Every call runs the definitions again and returns a new builder.
     */
    fun getModule(): ModuleBuilder {
        return ConfigBuilders.buildConfig {
            MainModuleDefinitions.defineMainModule(this)
        }
    }

    private object MainModuleDefinitions {
        fun defineMainModule(builder: ModuleBuilder) {
            // StartupFlow is served by DorbeToLauncher as a singleton. Registration comes
            // first, then the optional eager creation, then the Binding.
            SingletonDefinition(
                beanDefinition = BeanDefinition(
                    qualifier = DefinitionRegistry.qualifiers.create(),
                    clazz = StartupFlow::class,
                    definition = LocalSettingsFactory::createLocalSettings,
                    kind = DefinitionKind.Singleton,
                ),
            ).also { definition ->
                builder.register(definition)
                // The definition is queued for creation at start only when the builder has that
                // flag set.
                if (builder.isCreatedAtStart) {
                    builder.createAtStart(definition)
                }
                Binding(builder, definition)
            }

            // Executor2 here is app.actions.Executor2, backed by SendDownloadEmailUseCase.
            SingletonDefinition(
                beanDefinition = BeanDefinition(
                    qualifier = DefinitionRegistry.qualifiers.create(),
                    clazz = Executor2::class,
                    definition = RepositoryFactory::createRepository,
                    kind = DefinitionKind.Singleton,
                ),
            ).also { definition ->
                builder.register(definition)
                if (builder.isCreatedAtStart) {
                    builder.createAtStart(definition)
                }
                Binding(builder, definition)
            }

            BackNavigationModuleFactory.registerSingleton(
                builder = builder,
                markerClass = MainScreen::class,
                routeFactory = MainRouteFactory::createMainRoute,
            )

            BackNavigationModuleFactory.registerSingleton(
                builder = builder,
                markerClass = UpdateUserTokenViaMainScreen::class,
                routeFactory = SignInRouteFactory::createSignInRoute,
            )

            // Both deeplink definitions take BannerContent. Their distinct qualifier strings keep
            // them apart, and each one's condition decides whether a banner applies to it.
            BackNavigationModuleFactory.registerSingletonDefinition(
                builder = builder,
                qualifier = QualifierFactory.create("MainActivityDeeplinkVpnAction"),
                parameterClass = BannerContent::class,
                condition = VpnActionFilter::isVpnAction,
                routeFactory = VpnNotificationRouteFactory::createVpnNotificationRoute,
            )

            BackNavigationModuleFactory.registerSingletonDefinition(
                builder = builder,
                qualifier = QualifierFactory.create("MainActivityDeeplinkAccountCreated"),
                parameterClass = BannerContent::class,
                condition = AccountCreatedFilter::isAccountCreated,
                routeFactory = AccountCreatedRouteFactory::createAccountCreatedRoute,
            )

            // The offer to connect the VPN before the browser opens shows BelnoViaDialog; its
            // result bundle says whether to connect.
            BackNavigationModuleFactory.registerSingleton(builder, BelnoViaScreen::class) {
                NamedFlowFactory.createNamed(BelnoViaDialog::class, function = { BelnoViaDialog.createArgs(it as Boolean) })
            }
            builder.single(ClassKeys.keyOf(BelnoViaScreen::class)) {
                ScreenSpec(BelnoViaScreen::class, { _: String -> true }, BundleArgsMapper { args -> with(BelnoViaDialog) { args.isConnectVpn() } })
            } bind ScreenSpec::class

            // This route shows DisconnectConfirmFragment through a named flow. Its result bundle
            // is decoded by the ScreenSpec registered next.
            BackNavigationModuleFactory.registerSingleton(
                builder = builder,
                markerClass = ReconnectConfirmation::class,
                routeFactory = ConfirmationRouteFactory::createConfirmationRoute,
            )

            // Screen spec for the reconnect confirmation, keyed by its class and bound as ScreenSpec
            SingletonDefinition(
                beanDefinition = BeanDefinition(
                    qualifier = DefinitionRegistry.qualifiers.create(),
                    clazz = ScreenSpec::class,
                    typeKey = ClassKeys.keyOf(ReconnectConfirmation::class),
                    definition = { _, _ ->
                        ScreenSpec(
                            type = ReconnectConfirmation::class,
                            accept = AlwaysTrueFilter::alwaysTrue,
                            resultAdapter = ResultBundleAdapter(ResultBundleReader::readResult),
                        )
                    },
                    kind = DefinitionKind.Singleton,
                ),
            ).also { definition ->
                builder.register(definition)
                // Eager creation happens only when the builder flag is set, as for the singletons
                // above.
                if (builder.isCreatedAtStart) {
                    builder.createAtStart(definition)
                }
                // The Binding is registered under the ScreenSpec type as well as the class key of
                // ReconnectConfirmation.
                RouteRegistrar.registerType(
                    Binding(builder, definition),
                    ScreenSpec::class,
                )
            }
        }

        object LocalSettingsFactory {
            fun createLocalSettings(scope: Scope, params: ParametersHolder): StartupFlow {
                // scope and params are unused, and the launcher takes no dependencies.
                return DorbeToLauncher()
            }
        }

        object RepositoryFactory {
            fun createRepository(scope: Scope, params: ParametersHolder): Executor2 {
                return SendDownloadEmailUseCase(
                    tokenService = scope.get(clazz = TokenService::class),
                    secureStorage = scope.get(clazz = SecureStorage::class),
                )
            }
        }

        object MainRouteFactory {
            fun createMainRoute(scope: Scope): NavigationDispatcher {
                return FlowFactory.createFromKClassSimple(
                    activityClass = MainActivity::class,
                    extrasInitializer = MainIntentInitializer::applyMainIntent,
                )
            }

            private object MainIntentInitializer {
                fun applyMainIntent(
                    screen: MainScreen,
                    intent: Intent,
                ): Intent {
                    // A back-stack MainScreen opens without animation. Otherwise the intent is
                    // returned unchanged.
                    if (screen.isBackStackScreen) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    }
                    return intent
                }
            }
        }

        object SignInRouteFactory {
            fun createSignInRoute(scope: Scope): NavigationDispatcher {
                return FlowFactory.createFromKClassSimple(
                    activityClass = MainActivity::class,
                    extrasInitializer = SignInIntentInitializer::applySignInExtras,
                )
            }

            private object SignInIntentInitializer {
                fun applySignInExtras(
                    screen: UpdateUserTokenViaMainScreen,
                    intent: Intent,
                ): Intent {
                    // The start source is always the fixed sign-in/sign-up value. The token and
                    // the OneSignal flag are copied from the screen.
                    return intent.putExtra(
                        "key_start_from",
                        "key_start_from_sign_in_sign_up",
                    ).putExtra(
                        "key_user_token",
                        screen.userToken,
                    ).putExtra(
                        "key_is_from_one_signal",
                        screen.isFromOneSignal,
                    )
                }
            }
        }

        object VpnActionFilter {
            fun isVpnAction(banner: BannerContent): Boolean {
                // This delegates to NotificationEvents. The account-created filter below uses the
                // same banner type.
                return NotificationEvents.isConnectionClick(banner)
            }
        }

        object VpnNotificationRouteFactory {
            fun createVpnNotificationRoute(scope: Scope): NavigationDispatcher {
                return FlowFactory.createFromKClassSimple(
                    activityClass = MainActivity::class,
                    extrasInitializer = VpnNotificationIntentInitializer::applyVpnNotificationExtras,
                )
            }

            private object VpnNotificationIntentInitializer {
                fun applyVpnNotificationExtras(
                    banner: BannerContent,
                    intent: Intent,
                ): Intent {
                    // The action is stored by enum name, so a reader has to map it back by name.
                    // The source is always "VPN_NOTIFICATION".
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
                    activityClass = MainActivity::class,
                    extrasInitializer = AccountCreatedIntentInitializer::applyAccountCreatedExtras,
                )
            }

            private object AccountCreatedIntentInitializer {
                fun applyAccountCreatedExtras(
                    banner: BannerContent,
                    intent: Intent,
                ): Intent {
                    // Only a boolean flag is added. Nothing from the banner is copied into the
                    // intent.
                    return intent.putExtra(
                        "is_account_created_deeplink",
                        true,
                    )
                }
            }
        }

        object ConfirmationRouteFactory {
            fun createConfirmationRoute(scope: Scope): NavigationDispatcher {
                return NamedFlowFactory.createNamedFlow(
                    fragmentClass = DisconnectConfirmFragment::class,
                    resultToBundle = DisconnectConfirmFragment.Companion::getResultBundle,
                    argumentsInitializer = ConfirmationArgumentsBinder::bindArguments,
                )
            }

            private object ConfirmationArgumentsBinder {
                fun bindArguments(
                    reconnect: ReconnectConfirmation,
                    fragment: DisconnectConfirmFragment,
                ) {
                    // This assigns a new bundle, so any arguments the fragment already had are
                    // discarded.
                    fragment.arguments = DisconnectConfirmFragment.typeToBundle(
                        type = reconnect,
                    )
                }
            }
        }

        object ResultBundleReader {
            fun readResult(bundle: Bundle): ConfirmationScreen.Result {
                // This turns the fragment's result bundle into ConfirmationScreen.Result for the
                // ScreenSpec's result adapter.
                return DisconnectConfirmFragment.stateFromBundle(
                    bundle = bundle,
                )
            }
        }

        object AlwaysTrueFilter {
            /**
             * The key is ignored, so the spec accepts every key, including an empty one.
             */
            fun alwaysTrue(key: String): Boolean {
                return true
            }
        }
    }
}
