/*
 * Builds the Koin module for the congratulation screen: two back-navigation registrations whose
 * builders create a flow from CongratulationActivity, plus a factory for the page view model.
 */
package app.deeplink4

import billing.BillingClient2
import com.quarato.feature.congratulation.presentation.CongratulationActivity
import congratulationdeeplink.DeeplinkRouter
import congratulationroute.CongratulationRouter
import app.pages.PageViewModel
import invocation.Invocation
import app.router.PathEvent as DeeplinkScreen
import di3.BackNavigationModuleFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module
import app.events2.FlowFactory
import app.net2.NetworkCheckerFactory
import org.koin.android.ext.koin.androidContext

/**
 * The deep-link registration below and callers of getDeepLinkName share this qualifier.
 */
private val deepLinkName = StringQualifier("CongratulationsDeepLink")

fun getDeepLinkName(): StringQualifier {
    return deepLinkName
}

fun createModule(): Module = module {
    BackNavigationModuleFactory.registerSingleton(
        module = this,
        type = CongratulationRouter::class
    ) { FlowFactory.createFromKClassSimple(CongratulationActivity::class) }

    // Passes the qualifier and DeeplinkRouter::matches as the predicate, along with the same
    // activity-based builder used above.
    BackNavigationModuleFactory.registerSingletonDefinition(
        module = this,
        qualifier = getDeepLinkName(),
        type = DeeplinkScreen::class,
        predicate = DeeplinkRouter::matches
    ) { FlowFactory.createFromKClassSimple(CongratulationActivity::class) }

    // Creates a new PageViewModel on each request; the network checker is built from the Koin
    // Android context instead of being resolved from the graph.
    factory {
        PageViewModel(
            pageRepository = get<BillingClient2>(),
            loader = get(),
            pageStore = get(),
            networkMonitor = NetworkCheckerFactory.create(androidContext()),
            cacheCleaner = get<Invocation>()
        )
    }
}
