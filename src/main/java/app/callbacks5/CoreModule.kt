/*
 * Registers three display-side types as Koin factories, so each lookup calls the matching factory
 * object's create and yields a new instance.
 */
package app.callbacks5

import app.welvevan.AdDisplayHandler
import app.welvevan.AppOpenAdLauncher
import app.welvevan.FullScreenAdDelay
import org.koin.core.module.Module

object CoreModule {

    fun define(module: Module) {
        module.factory<FullScreenAdDelay>(definition = FullScreenAdDelayFactory::create)
        module.factory<AdDisplayHandler>(definition = AdDisplayHandlerFactory::create)
        module.factory<AppOpenAdLauncher>(definition = AppOpenAdLauncherFactory::create)
    }

}
