package com.free.vpn.di

import serverlist.ServerListTabViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

// A new module instance is built on every access.
val serverListTabModule: Module
    get() = module {
        viewModel {
            // ServerRepository is not defined here; a loaded module must supply it.
            ServerListTabViewModel(
                serverRepository = get()
            )
        }
    }
