/*
 * Creates a new TitleFormatterImpl with no dependencies; FentenoModules binds it as
 * TitleFormatter, which ClientDefinition resolves.
 */
package fenteno.modules

import app.language.TitleFormatterImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ReceiverDefinition {
    fun create(scope: Scope, params: ParametersHolder? = null): TitleFormatterImpl {
        return TitleFormatterImpl()
    }
}
