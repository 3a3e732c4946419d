package app.di5

import app.analytics.BillingAnalytics
import billing.BillingEvent
import di3.registerSingleton as backNavigationModule
import routes.activityScreen as activityRoute
import app.subscription2.SubscriptionViewModel
import com.free.vpn.screens.subscription.SubscriptionActivity
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.dsl.module

object AppModule {

    val module: Module = module {
        // Registers SubscriptionActivity as the activity route for BillingEvent.
        backNavigationModule(BillingEvent::class) { activityRoute(SubscriptionActivity::class) }

        viewModelOf(::SubscriptionViewModel)

        // single: one BillingAnalytics instance is shared by every injection.
        single { BillingAnalytics() }
    }
}
