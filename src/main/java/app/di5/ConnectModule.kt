package app.di5

import analytics.AnalyticsTracker
import app.config4.ConfigBuilders
import app.core.singleton.SingletonMarker
import org.koin.core.scope.Scope
import org.koin.core.module.Module
import app.events2.FlowFactory
import di3.BackNavigationModuleFactory
import app.router.NavigationDispatcher
import com.free.vpn.screens.main.ConnectFailedActivity
import android.content.Intent
import app.check.PaywallComponent
import app.core.singleton.ConnectionStartedReportScreen
import app.core.singleton.ConnectionStoppedReportScreen
import app.handler3.TitleFormatter
import app.router.BannerContent
import meldazo.HomeViewModel
import org.koin.core.parameter.ParametersHolder
import pk.MeldaZoModule
import app.di.features2.FeatureRegistrar
import app.cache.JsonStore
import app.vpn.connection.ConnectionInfoStoreKey
import app.vpn.connection.ConnectionInfoStoreState
import app.callbacks.StateProvider
import app.check.ConnectDurations
import app.vpn.connection.ConnectionState2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import org.koin.androidx.viewmodel.dsl.viewModel
import com.free.vpn.screens.main.MeldaZoActivity

/**
 * The connect-failed screen's route, and the connection report's view model, its two routes and its
 * module (MeldaZoModule).
 */
object ConnectModule {
    /**
     * Returns the single builder created when ConnectModule is first initialised, so repeated
     * calls never rerun the definitions below.
     */
    fun getModule(): Module {
        return module
    }

    private object ConnectModuleDefinitions {
        fun defineConnectModule(builder: Module) {
            // The connect-failed screen tracks its events by name.
            builder.factory { AnalyticsTracker(get()) }

            // The route for SingletonMarker always opens ConnectFailedActivity, with no extras
            // added.
            BackNavigationModuleFactory.registerSingleton(
                module = builder,
                type = SingletonMarker::class,
                factory = ConnectFailedRouteFactory::createConnectFailedRoute,
            )

            registerConnectionReport(builder)
        }

        private object ConnectFailedRouteFactory {
            fun createConnectFailedRoute(scope: Scope): NavigationDispatcher {
                return FlowFactory.createFromKClassSimple(
                    kc = ConnectFailedActivity::class,
                )
            }
        }
    }

    /**
     * Built once, when the object initialises, by running the definitions against this builder.
     */
    private val module = ConfigBuilders.buildConfig(false) { builder ->
        ConnectModuleDefinitions.defineConnectModule(builder as Module)
    }
}

/** The connection report's routes, its view model and its module (MeldaZoModule). */
private fun registerConnectionReport(builder: Module) {
            // The started and stopped report routes both open MeldaZoActivity. Only the
            // intent action set by their initializers tells the two apart.
            BackNavigationModuleFactory.registerSingleton(
                module = builder,
                type = ConnectionStartedReportScreen::class,
                factory = MeldaZoRouteFactory::createMeldaZoRoute,
            )

            BackNavigationModuleFactory.registerSingleton(
                module = builder,
                type = ConnectionStoppedReportScreen::class,
                factory = DisconnectReportRouteFactory::createDisconnectReportRoute,
            )

            builder.includes(MeldaZoModule.createModule())
            builder.viewModel { params -> ConnectStateFactory.createConnectState(this, params) }
            registerConnectionCounts(builder)
            // Follows the connection from the program's start, so the report knows how long it has lasted.
            builder.single(createdAtStart = true) {
                ConnectDurations(get<StateProvider>().state as Flow<ConnectionState2>, CoroutineScope(SupervisorJob() + Dispatchers.Main))
            }
}

/**
 * The store the report's connection counts are kept in; the rating gates the report asks (the rate-us
 * banner's and the in-app review's), their remote setting and the rate-us banner's answer are bound by
 * the rate-us feature's module (app/jalnevel/JalneVel.kt).
 */
private fun registerConnectionCounts(builder: Module) {
    // The connection counts the paywall after a disconnection is timed by (the store of
    // app/vpn/di/VpnModules' storage module, which is out of the build with the rest of VpnModules).
    FeatureRegistrar.register(
        builder,
        ConnectionInfoStoreKey.INSTANCE,
        { ConnectionInfoStoreState.default },
        { JsonStore(get(), ConnectionInfoStoreState.serializer()) },
        "vpnstate-connection-info.data"
    )
}

private object ConnectStateFactory {
            /**
             * params is ignored, and both dependencies are looked up in scope on every call.
             */
            fun createConnectState(scope: Scope, params: ParametersHolder): HomeViewModel {
                return HomeViewModel(
                    dataSource = scope.get<PaywallComponent>(),
                    stringProvider = scope.get<TitleFormatter>(),
                )
            }
        }

private object MeldaZoRouteFactory {
            fun createMeldaZoRoute(scope: Scope): NavigationDispatcher {
                return FlowFactory.createFromKClassSimple(
                    kc = MeldaZoActivity::class,
                    function = ConnectIntentInitializer::applyConnectAction,
                )
            }

    private object ConnectIntentInitializer {
                fun applyConnectAction(
                    screen: BannerContent,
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
                    kc = MeldaZoActivity::class,
                    function = DisconnectIntentInitializer::applyDisconnectAction,
                )
            }

    private object DisconnectIntentInitializer {
                fun applyDisconnectAction(
                    screen: BannerContent,
                    intent: Intent,
                ): Intent {
                    screen as ConnectionStoppedReportScreen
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
