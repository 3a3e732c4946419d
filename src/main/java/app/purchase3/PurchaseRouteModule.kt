package app.purchase3

import androidx.lifecycle.lifecycleScope
import app.events2.FlowFactory
import app.router.ReplaceHandler
import app.router.ResultFunction
import app.router.ScreenSpec
import di3.BackNavigationModuleFactory
import kotlinx.coroutines.launch
import navigation.host.FragmentNavHost
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.bind
import org.koin.dsl.module
import purchase.PurchaseSubscriptionScreen

/**
 * The purchase route (the part of app.navigation.di.NavigationModule that its screens use, written in
 * the Koin DSL): a [PurchaseSubscriptionScreen] buys through the store in the host's lifecycle, and
 * its results are the processor's events.
 */
fun purchaseRouteModule(): Module = module {
    single { PurchaseProcessor(get()) }

    BackNavigationModuleFactory.registerSingleton(this, PurchaseSubscriptionScreen::class) {
        val processor = it.get<PurchaseProcessor>()
        FlowFactory.createSimpleFlow(ReplaceHandler { screen, waiting ->
            val host = waiting as FragmentNavHost
            host.hostActivity.lifecycleScope.launch { processor.handle(screen as PurchaseSubscriptionScreen, host) }
        })
    }

    single(TypeQualifier(PurchaseSubscriptionScreen::class)) {
        ScreenSpec(PurchaseSubscriptionScreen::class, { _: String -> true }, ResultFunction { _, _, _ -> get<PurchaseProcessor>().eventFlow })
    } bind ScreenSpec::class
}
