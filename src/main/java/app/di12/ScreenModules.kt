/*
 * Builds a Koin module with one shared DeviceInfoProvider built on the Android context, plus
 * factories for DeviceService, StateSupplier and PlatformVersionReporter that take their
 * dependencies from the same graph through get(), so each lookup gets a new instance.
 */
package app.di12

import app.callbacks4.ZeroArgFunction
import app.dispatch2.ClassKeys.keyOf
import store.StateStore as DeviceService
import app.service.factory.create
import app.state6.PlatformVersionReporter
import app.state6.StateSupplier
import app.state6.create
import device.info.DeviceInfoProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun createModule(): Module =
    module {
        single {
            DeviceInfoProvider(androidContext())
        }
        factory {
            DeviceService.create(get())
        }
        factory {
            StateSupplier.create(get())
        }
        // Registered under a key taken from the reporter's class and also bound to
        // ZeroArgFunction, so it can be resolved as that callback type.
        factory(
            keyOf(PlatformVersionReporter::class),
        ) {
            PlatformVersionReporter(
                infoProvider = get(),
                reporter = get(),
                scope = get(),
            )
        } bind ZeroArgFunction::class
    }
