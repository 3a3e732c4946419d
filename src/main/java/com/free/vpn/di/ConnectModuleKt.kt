/*
 * Koin module with a singleton ConnectStore and a ConnectViewModel whose four constructor
 * arguments all come from the graph.
 */
package com.free.vpn.di

import connectstore.ConnectStore
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import connectscreen.ConnectViewModel

private val connectModule = module {
    single { ConnectStore.create() }
    viewModel { ConnectViewModel(get(), get(), get(), get()) }
}

/**
 * Returns the one module built at file load.
 */
fun getConnectModule() = connectModule
