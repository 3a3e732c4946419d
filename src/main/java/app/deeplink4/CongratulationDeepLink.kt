package app.deeplink4

import billing.BillingClient2
import billing.SessionSource
import com.quarato.feature.congratulation.presentation.CongratulationActivity
import congratulationdeeplink.DeeplinkRouter
import congratulationroute.CongratulationRouter
import app.pages.PageViewModel
import connection.ConnectionSource
import invocation.Invocation
import app.router.PathEvent as DeeplinkScreen
import di3.BackNavigationModuleFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module
import app.events2.FlowFactory
import subscription.SubscriptionStore

/**
 * The qualifier tells this DeeplinkScreen definition apart from others of the same type.
 * getDeepLinkName returns this same instance, so lookups match the registration.
 */
private val deepLinkName = StringQualifier("CongratulationsDeepLink")

fun getDeepLinkName(): StringQualifier {
    return deepLinkName
}

fun createModule(): Module = module {
    BackNavigationModuleFactory.registerSingletonDefinition(
        module = this,
        clazz = CongratulationRouter::class
    ) { FlowFactory.createFromClass(CongratulationActivity::class) }

    BackNavigationModuleFactory.registerDeeplinkDefinition(
        module = this,
        qualifier = getDeepLinkName(),
        clazz = DeeplinkScreen::class,
        matcher = DeeplinkRouter::matches
    ) { DeeplinkRouter }

    // With factory rather than single, each resolution builds a new PageViewModel with its five
    // dependencies fetched from the container at that moment.
    factory {
        PageViewModel(
            billingClient = get<BillingClient2>(),
            sessionSource = get<SessionSource>(),
            internetObserverRepository = get<ConnectionSource>(),
            subscriptionRepository = get<SubscriptionStore>(),
            trafficRepository = get<Invocation>()
        )
    }
}
