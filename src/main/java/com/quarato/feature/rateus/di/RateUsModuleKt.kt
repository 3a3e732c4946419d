/*
 * Registers the rate-us feature with Koin as a chain of dependencies: two local data sources and
 * InstallationDateUtil feed RateUsRepositoryImpl, which feeds both use cases, which feed the two
 * view models. Every non-view-model binding is a factory, so each resolution builds fresh
 * instances and nothing here is held as a singleton.
 */
@file:JvmName("RateUsModuleKt")

package com.quarato.feature.rateus.di

import com.quarato.feature.rateus.data.repository.RateUsRepositoryImpl
import com.quarato.feature.rateus.data.source.local.DaysSinceUpdateDataSource
import com.quarato.feature.rateus.data.source.local.RatePrefDataSource
import com.quarato.feature.rateus.domain.usecase.RateUsDialogUseCase
import com.quarato.feature.rateus.domain.usecase.RateUsDialogUseCaseImpl
import com.quarato.feature.rateus.domain.usecase.RateUsUseCase
import com.quarato.feature.rateus.domain.usecase.RateUsUseCaseImpl
import presentation.RateUsDialogViewModel
import presentation.RateUsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import repository.RateUsRepository
import util.InstallationDateUtil

fun rateUsModule(): Module {
    return module {
        // Each get() is resolved by type when the factory runs, so the argument's type must be
        // bound in some loaded module.
        factory {
            RatePrefDataSource(get())
        }
        factory {
            DaysSinceUpdateDataSource(get())
        }

        factory {
            InstallationDateUtil()
        }

        // Bound to the interface type, so view models and other callers must request RateUsUseCase
        // rather than the Impl.
        factory<RateUsUseCase> {
            RateUsUseCaseImpl(
                repository = get()
            )
        }

        factory<RateUsDialogUseCase> {
            RateUsDialogUseCaseImpl(
                repository = get(),
                installationDateUtil = get()
            )
        }

        // This binding sits below its consumers, which is fine because Koin resolves lazily when
        // an instance is requested, not when the module is declared.
        factory<RateUsRepository> {
            RateUsRepositoryImpl(
                daysSinceUpdateDataSource = get(),
                ratePrefDataSource = get()
            )
        }

        // appInfo is not declared in this module, so resolving this view model fails unless
        // another loaded module provides it.
        viewModel {
            RateUsViewModel(
                rateUsUseCase = get(),
                appInfo = get()
            )
        }

        viewModel {
            RateUsDialogViewModel(
                rateUsDialogUseCase = get(),
                appInfo = get()
            )
        }
    }
}
