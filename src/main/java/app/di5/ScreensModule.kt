package app.di5

import app.backnavigation.BackNavigationController
import app.events2.FlowFactory
import app.home.HomeViewModel
import di3.BackNavigationModuleFactory
import com.free.vpn.screens.account.AccountActivity
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Module for the account back navigation and the [HomeViewModel].
 */
val screensModule: Module = module {
    // Registers one shared BackNavigationController, whose dispatcher comes from FlowFactory for
    // AccountActivity.
    BackNavigationModuleFactory.registerSingleton(this, BackNavigationController::class) {
        FlowFactory.dispatcherOf(AccountActivity::class)
    }

    // viewModelOf resolves the HomeViewModel constructor arguments from this graph.
    viewModelOf(::HomeViewModel)
}
