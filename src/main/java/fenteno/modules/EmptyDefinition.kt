/*
 * Creates a new PresentationManager with no dependencies; FentenoModules registers it as the
 * PresentationHost factory binding.
 */
package fenteno.modules

import app.language.PresentationManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EmptyDefinition {
    fun create(scope: Scope, params: ParametersHolder? = null): PresentationManager {
        return PresentationManager()
    }
}
