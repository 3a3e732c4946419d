package app.di24

import app.callbacks4.ZeroArgFunction
import app.logging2.ChannelSafeLogger
import app.logging2.SafeLoggerInstaller
import app.safelog.SafeLogger
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun createModule(): Module = module {
    // This app.safelog.SafeLogger differs from the app.logging2.SafeLogger bound below.
    single { SafeLogger(androidContext()) }

    single<app.logging2.SafeLogger> { ChannelSafeLogger(get(), get()) }

    // Run with the other startup hooks, so SafeLogger.instance is this logger once Koin is up.
    single { SafeLoggerInstaller(get()) } bind ZeroArgFunction::class
}
