/*
 * Registers Koin factories, so every lookup builds a new CommandViewModel, CommandClient or
 * PackageChecker with arguments resolved by type.
 */
package app.di22

import app.command3.CommandClient
import app.install.PackageChecker
import app.install.PackageManagerChecker
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import viewmodel.CommandViewModel

val CoreModule = module {

    factory { CommandViewModel(get()) }

    factory { CommandClient(get(), get()) }

    // Registered as PackageChecker and requires Koin to have been started with an Android context.
    factory<PackageChecker> { PackageManagerChecker(androidContext()) }
}
