/*
 * Builds a Koin module that registers a single SafeLogger from the Android context, and binds
 * app.logging2.SafeLogger to a ChannelSafeLogger whose two constructor arguments Koin resolves
 * from the graph.
 */
package app.di24

import app.logging2.ChannelSafeLogger
import app.safelog.SafeLogger
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

fun createModule(): Module = module {
    single { SafeLogger(androidContext()) }

    single<app.logging2.SafeLogger> { ChannelSafeLogger(get(), get()) }
}
