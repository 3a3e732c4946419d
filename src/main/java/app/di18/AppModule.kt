/*
 * Builds a Koin module with one shared TimeChangeMonitor and a factory giving each caller a new
 * VoidAction that reads that monitor's changes.
 */
package app.di18

import callback.TimeChangeMonitor
import callback.VoidAction
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

fun createModule(): Module = module {
    single { TimeChangeMonitor(androidContext(), get()) }
    factory<VoidAction> { VoidAction { get<TimeChangeMonitor>().changes } }
}
