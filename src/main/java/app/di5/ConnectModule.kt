package app.di5

import analytics.AnalyticsTracker
import app.config4.ConfigBuilders
import app.core.singleton.SingletonMarker
import org.koin.core.scope.Scope
import org.koin.core.module.Module as ModuleBuilder
import app.events2.FlowFactory
import di3.BackNavigationModuleFactory
import app.router.NavigationDispatcher
import com.free.vpn.screens.main.ConnectFailedActivity

/**
 * The connect-failed screen's route. The connection report's view model, its two routes and its module
 * (MeldaZoModule) were defined here too; they wait in com/free/vpn/screens/main/MeldaZoActivity.kt
 * (registerConnectionReport) until that screen builds, and then join this module again.
 */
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
            // The connect-failed screen tracks its events by name.
            builder.factory { AnalyticsTracker(get()) }

            // The route for SingletonMarker always opens ConnectFailedActivity, with no extras
            // added.
            BackNavigationModuleFactory.registerSingleton(
                module = builder,
                type = SingletonMarker::class,
                factory = ConnectFailedRouteFactory::createConnectFailedRoute,
            )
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
        ConnectModuleDefinitions.defineConnectModule(builder as ModuleBuilder)
    }
}
