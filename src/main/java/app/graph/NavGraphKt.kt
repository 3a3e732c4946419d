package app.graph

import app.config.buildConfig
import org.koin.core.module.Module as ModuleBuilder
import di.module.data.RepositoryModules

/**
 * Builds the module config; only the repository module is included here.
 */
fun createNavGraph(): ModuleBuilder {
    return buildConfig {
        include(
            RepositoryModules.createModule()
        )
    }
}
