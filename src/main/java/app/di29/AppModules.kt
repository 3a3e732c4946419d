/*
 * Builds the root Koin module by running declareModules and registerAllModules, then including
 * serverModule.
 */
package app.di29

import org.koin.dsl.module

val appModule = module { declareModules(); registerAllModules(); includes(serverModule) }
