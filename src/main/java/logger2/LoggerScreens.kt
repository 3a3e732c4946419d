package logger2

import logmodel.IkeLogViewModel
import logmodel.OpenVpnLogViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import viewmodel.DebugInfoViewModel
import viewmodel.LogViewModel

/** The log screen's route and the view models of its tabs and of the debug info screen. */
fun loggerModule(): Module = module {
    registerLogger(this)
    viewModel { LogViewModel(get(), get()) }
    viewModel { IkeLogViewModel(get(), get()) }
    viewModel { OpenVpnLogViewModel(androidContext()) }
    viewModel { DebugInfoViewModel(get(), get()) }
}
