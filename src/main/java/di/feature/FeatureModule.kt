package di.feature

import app.config4.buildConfig
import org.koin.core.module.Module as ModuleBuilder
import app.di3.permissionModule

/**
 * Module that includes the permission module.
 */
fun createModule(): ModuleBuilder = buildConfig {
    // Declares nothing itself; everything this module provides comes from permissionModule().
    include(permissionModule())
}
