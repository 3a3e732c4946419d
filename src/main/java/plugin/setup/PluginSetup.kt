/*
 * Assembles one Koin module that includes the app, feature and callback modules.
 */
package plugin.setup

import app.callbacks.koinModule
import app.di.core.appModule
import app.di.features.createModule
import org.koin.dsl.module

fun createPlugin() = module {
    includes(appModule(), createModule(), koinModule())
}
