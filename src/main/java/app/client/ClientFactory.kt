/*
 * Builds one Koin module that includes the data, domain and app modules, so callers load a single
 * module.
 */
package app.client

import app.injection2.AppModule
import data.DataModule
import domain.DomainModule
import org.koin.core.module.Module
import org.koin.dsl.module

internal object ClientFactory {
    fun create(): Module = module {
        includes(DataModule.create(), DomainModule.create(), AppModule.create())
    }
}
