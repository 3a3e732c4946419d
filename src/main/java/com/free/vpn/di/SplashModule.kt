package com.free.vpn.di

import splash.SplashViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

// A new module instance is built on every access.
val splashModule: Module
    get() = module {
        // Resolves nothing, so this module needs no other module loaded.
        viewModel { SplashViewModel() }
    }
