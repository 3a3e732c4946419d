/*
 * Registers two factories: a Service wrapping the query function that block builds from the
 * resolving scope, and a Repository assembled from resolved service, json and cache.
 */
package app.di19

import data.RepositoryImpl
import dsl.buildConfig
import repository.Repository
import org.koin.core.scope.Scope
import service.BackendQueryFn
import service.Service

fun createModule(block: (Scope) -> BackendQueryFn) = buildConfig {
    factory { Service(block(this)) }
    factory<Repository> {
        RepositoryImpl(
            service = get(),
            json = get(),
            cache = get()
        )
    }
}
