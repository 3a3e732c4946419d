/*
 * Builds an AnalyticsServiceImpl whose fetcher is resolved from the Koin scope; the parameters are
 * not read.
 */
package fenteno.modules

import app.language.AnalyticsServiceImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AnalyticsServiceDefinition {
    fun create(scope: Scope, params: ParametersHolder? = null): AnalyticsServiceImpl {
        return AnalyticsServiceImpl(
            fetcher = scope.get()
        )
    }
}
