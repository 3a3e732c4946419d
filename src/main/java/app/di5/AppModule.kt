package app.di5

import app.analytics.BillingAnalytics
import billing.BillingEvent
import di3.registerSingleton as backNavigationModule
import routes.activityScreen as activityRoute
import app.subscription2.SubscriptionViewModel
import com.free.vpn.screens.subscription.SubscriptionActivity
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module
import app.router.ActionLogger
import app.router.BannerContentWrapper
import app.navigation5.FinishAction
import app.router.NavigationDispatcher
import app.router.PathEvent as DeeplinkScreen
import app.router.Router
import di3.BackNavigationModuleFactory

object AppModule {

    val module: Module = module {
        // Registers SubscriptionActivity as the activity route for BillingEvent.
        backNavigationModule(BillingEvent::class) { activityRoute(SubscriptionActivity::class) }

        // The /subscriptions deep link: its matcher and route are SubscriptionActivity's companion's; the link goes on
        // to the route that buildRoute makes of it, and a replacing navigation (the link screen's) then finishes the
        // host, as the other routes do.
        BackNavigationModuleFactory.registerSingletonDefinition(
            this,
            StringQualifier("SubscriptionsDeepLink"),
            DeeplinkScreen::class,
            { screen: DeeplinkScreen -> SubscriptionActivity.isSubscriptionRoute(screen.uri) },
        ) { scope ->
            NavigationDispatcher { request, host ->
                val route = SubscriptionActivity.buildRoute((request.destination as DeeplinkScreen).uri)
                scope.get<Router> { parametersOf(host) }.navigate(ActionLogger(route))
                if (request is BannerContentWrapper) FinishAction().handle(request.destination, host)
            }
        }

        viewModelOf(::SubscriptionViewModel)

        // single: one BillingAnalytics instance is shared by every injection.
        single { BillingAnalytics() }
    }
}
