/*
 * Builds a FentenoProvider from the scope's presentationHost binding and the Android context;
 * androidContext throws if Koin has none.
 */
package fenteno.modules

import app.language.FentenoProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ProviderServiceDefinition {
    fun create(scope: Scope, params: ParametersHolder? = null): FentenoProvider {
        return FentenoProvider(
            presentationHost = scope.get(),
            context = scope.androidContext()
        )
    }
}
