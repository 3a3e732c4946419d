/*
 * Creates a new FentenoLoggerImpl with no dependencies, which FentenoModules binds as the Logger
 * factory.
 */
package fenteno.modules

import app.language.FentenoLoggerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object LoggerDefinition {
    fun create(scope: Scope, params: ParametersHolder? = null): FentenoLoggerImpl {
        return FentenoLoggerImpl()
    }
}
