/*
 * Declares a Koin module providing one AnalyticsTracker and four screen view models; Koin resolves
 * each constructor argument by its type, so billing, resourceProvider and serverRepository need
 * definitions in other loaded modules.
 */
package com.free.vpn.di

import com.free.vpn.analytics.AnalyticsTracker
import com.free.vpn.screens.account.AccountViewModel
import com.free.vpn.screens.main.MainViewModel
import com.free.vpn.screens.subscription.SubscriptionViewModel
import com.free.vpn.screens.subscription.weeksale.WeekSaleSubscriptionViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val screenModule: Module = module {
    // Defined once per Koin container, so both subscription view models receive this same tracker.
    single {
        AnalyticsTracker()
    }

    viewModel {
        SubscriptionViewModel(
            billing = get(),
            analyticsTracker = get(),
            resourceProvider = get()
        )
    }

    viewModel {
        WeekSaleSubscriptionViewModel(
            billing = get(),
            analyticsTracker = get(),
            resourceProvider = get()
        )
    }

    // Receives no analytics tracker, unlike the subscription view models.
    viewModel {
        MainViewModel(
            billing = get(),
            serverRepository = get()
        )
    }

    viewModel {
        AccountViewModel(
            billing = get(),
            resourceProvider = get()
        )
    }
}
