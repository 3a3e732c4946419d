/*
 * Builds an ApiServiceImpl with its settings and repository both resolved from the Koin scope; the
 * parameters are ignored.
 */
package fenteno.modules

import app.language.ApiServiceImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ApiServiceDefinition {
    fun create(scope: Scope, params: ParametersHolder? = null): ApiServiceImpl {
        return ApiServiceImpl(
            settings = scope.get(),
            repository = scope.get()
        )
    }
}
