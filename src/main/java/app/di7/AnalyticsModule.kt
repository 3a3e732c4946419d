/*
 * Builds a Koin module with two BackNavigationModuleFactory registrations, pairing
 * AnalyticsService with a DispatcherFactory result for FirebaseMetricsClient and
 * AnalyticsSecondaryService with one for DynamicContentService, plus an AnalyticsViewModel
 * definition.
 */
package app.di7

import app.analytics.AnalyticsSecondaryService
import app.analytics.AnalyticsService
import app.analytics.viewmodel.AnalyticsViewModel
import app.content.DynamicContentService
import app.metrics.internal.FirebaseMetricsClient
import di3.BackNavigationModuleFactory
import app.navigation.factory.DispatcherFactory
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.dsl.module

fun createAnalyticsModule(): Module {
    return module {
        // The DispatcherFactory call is passed as a lambda, so register decides when it runs.
        BackNavigationModuleFactory.register(this, AnalyticsService::class) {
            DispatcherFactory.create(FirebaseMetricsClient::class)
        }
        BackNavigationModuleFactory.register(this, AnalyticsSecondaryService::class) {
            DispatcherFactory.create(DynamicContentService::class)
        }
        viewModelOf(::AnalyticsViewModel)
    }
}
