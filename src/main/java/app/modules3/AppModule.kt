/*
 * Builds a Koin module of factories, so each request creates a new instance, and Mapper gets a
 * fresh ServiceImpl.
 */
package app.modules3

import mapper.Mapper
import mapping.MapperImpl
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import service.ServiceImpl

fun declareModule(
    functionProvider: (Scope) -> (Any?) -> Any?
): Module = module {
    // All factories

    factory {
        ServiceImpl(functionProvider(this))
    }

    factory<Mapper> {
        MapperImpl(get<ServiceImpl>())
    }
}
