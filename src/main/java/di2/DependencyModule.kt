/*
 * Adds a Koin registration to the given module.
 */
package di2

import app.callbacks4.ZeroArgFunction
import org.koin.core.qualifier.TypeQualifier
import app.lifecycle6.StartupObserver
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.dsl.bind

// Registers StartupObserver as a factory, also resolvable as ZeroArgFunction
fun registerModule(moduleBuilder: Module) {
    moduleBuilder.factory(TypeQualifier(StartupObserver::class)) {
        // androidApplication() needs the Android context to be set when Koin starts, and each
        // resolution builds a new observer.
        StartupObserver(androidApplication())
    } bind ZeroArgFunction::class
}
