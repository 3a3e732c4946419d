/*
 * Builds a Koin module by including the repository module inside buildConfig.
 */
package app.graph

import app.config.buildConfig
import org.koin.core.module.Module
import di.module.data.RepositoryModules

fun createNavGraph(): Module {
    return buildConfig {
        include(
            RepositoryModules.createModule()
        )
    }
}
