package app.di5

import android.content.Intent
import app.check.PaywallComponent
import app.config4.ConfigBuilders
import app.core.singleton.ConnectionStartedReportScreen
import app.core.singleton.ConnectionStoppedReportScreen
import app.core.singleton.SingletonMarker
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.KoinDefinition as Binding
import org.koin.core.definition.Kind as DefinitionKind
import org.koin.core.instance.FactoryInstanceFactory as FactoryDefinition
import org.koin.core.parameter.ParametersHolder
import app.di.registry.DefinitionRegistry
import org.koin.core.scope.Scope
import org.koin.core.module.Module as ModuleBuilder
import app.events2.FlowFactory
import app.handler3.TitleFormatter
import di3.BackNavigationModuleFactory
import pk.MeldaZoModule
import app.router.NavigationDispatcher
import com.free.vpn.screens.main.ConnectFailedActivity
import com.free.vpn.screens.main.MeldaZoActivity
import meldazo.HomeViewModel

object ConnectModule {
    /**
     * Returns the single builder created when ConnectModule is first initialised, so repeated
     * calls never rerun the definitions below.
     */
    fun getModule(): ModuleBuilder {
        return module
    }

    private object ConnectModuleDefinitions {
        fun defineConnectModule(builder: ModuleBuilder) {
            // The definition is registered with the builder inside also, before Binding wraps it.
            // It has a fresh qualifier and the Factory kind.
            Binding(builder, FactoryDefinition(
                beanDefinition = BeanDefinition(
                    qualifier = DefinitionRegistry.qualifiers.create(),
                    clazz = HomeViewModel::class,
                    definition = ConnectStateFactory::createConnectState,
                    kind = DefinitionKind.Factory,
                )
            ).also { definition ->
                builder.register(definition)
            })

            // The route for SingletonMarker always opens ConnectFailedActivity, with no extras
            // added.
            BackNavigationModuleFactory.registerSingleton(
                builder = builder,
                markerClass = SingletonMarker::class,
                routeFactory = ConnectFailedRouteFactory::createConnectFailedRoute,
            )

            // The started and stopped report routes both open MeldaZoActivity. Only the
            // intent action set by their initializers tells the two apart.
            BackNavigationModuleFactory.registerSingleton(
                builder = builder,
                markerClass = ConnectionStartedReportScreen::class,
                routeFactory = MeldaZoRouteFactory::createMeldaZoRoute,
            )

            BackNavigationModuleFactory.registerSingleton(
                builder = builder,
                markerClass = ConnectionStoppedReportScreen::class,
                routeFactory = DisconnectReportRouteFactory::createDisconnectReportRoute,
            )

            builder.include(MeldaZoModule.createModule())
        }

        private object ConnectStateFactory {
            /**
             * params is ignored, and both dependencies are looked up in scope on every call.
             */
            fun createConnectState(scope: Scope, params: ParametersHolder): HomeViewModel {
                return HomeViewModel(
                    paywallComponent = scope.get(clazz = PaywallComponent::class),
                    titleFormatter = scope.get(clazz = TitleFormatter::class),
                )
            }
        }

        private object ConnectFailedRouteFactory {
            fun createConnectFailedRoute(scope: Scope): NavigationDispatcher {
                return FlowFactory.createFromKClass(
                    activityClass = ConnectFailedActivity::class,
                )
            }
        }

        private object MeldaZoRouteFactory {
            fun createMeldaZoRoute(scope: Scope): NavigationDispatcher {
                return FlowFactory.createFromKClassSimple(
                    activityClass = MeldaZoActivity::class,
                    extrasInitializer = ConnectIntentInitializer::applyConnectAction,
                )
            }

            private object ConnectIntentInitializer {
                fun applyConnectAction(
                    screen: ConnectionStartedReportScreen,
                    intent: Intent,
                ): Intent {
                    // "CONNECT" marks the report as the connection-started case. It must differ
                    // from the "DISCONNECT" set for the stopped screen.
                    intent.action = "CONNECT"
                    return intent
                }
            }
        }

        private object DisconnectReportRouteFactory {
            fun createDisconnectReportRoute(scope: Scope): NavigationDispatcher {
                return FlowFactory.createFromKClassSimple(
                    activityClass = MeldaZoActivity::class,
                    extrasInitializer = DisconnectIntentInitializer::applyDisconnectAction,
                )
            }

            private object DisconnectIntentInitializer {
                fun applyDisconnectAction(
                    screen: ConnectionStoppedReportScreen,
                    intent: Intent,
                ): Intent {
                    // Only a back-stack stopped report opens without animation. The started report
                    // never adds this flag.
                    if (screen.isBackStackScreen) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    }
                    intent.action = "DISCONNECT"
                    return intent
                }
            }
        }
    }

    /**
     * Built once, when the object initialises, by running the definitions against this builder.
     */
    private val module = ConfigBuilders.buildConfig {
        ConnectModuleDefinitions.defineConnectModule(this)
    }
}
