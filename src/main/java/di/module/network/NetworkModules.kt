/*
 * Koin module with no definitions of its own; it merges the client modules and appModule.
 */
package di.module.network

import client.ClientModules
import consent.appModule
import org.koin.core.module.Module
import org.koin.dsl.module

fun networkModule(): Module = module {
    includes(
        ClientModules.createModule(),
        appModule()
    )
}
