/*
 * Declares a Koin module that builds MeldaZoViewModel for Android screens.
 */
package com.free.vpn.di

import meldazo.MeldaZoViewModel
import com.quarato.feature.rateus.domain.usecase.RateUsUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val meldaZoModule: Module = module {
    viewModel {
        // Creation fails unless some loaded module defines RateUsUseCase.
        MeldaZoViewModel(
            rateUsUseCase = get<RateUsUseCase>()
        )
    }
}
