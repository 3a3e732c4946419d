/*
 * Builds the StringFetcher binding as a StringFetcherImpl, resolving presentationHost from the
 * scope by that parameter's declared type; the parameters are ignored.
 */
package fenteno.modules

import app.language.SubscriptionFlowFactory as StringFetcher
import app.language.StringFetcherImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ConfigProviderDefinition {
    fun create(scope: Scope, params: ParametersHolder? = null): StringFetcher {
        return StringFetcherImpl(
            presentationHost = scope.get()
        )
    }
}
