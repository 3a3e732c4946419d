package app.di28

import org.koin.core.module.Module
import org.koin.dsl.module
import di.registry.AppModule

/**
 * Creates the secondary app module.
 */
fun createSecondaryModule(): Module =
    module {
        // Loading this module always brings in every definition of AppModule.createModule().
        includes(AppModule.createModule())
    }
