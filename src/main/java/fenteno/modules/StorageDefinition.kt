/*
 * Every create call returns the very value given at construction, which lets an existing object
 * serve as a Koin binding.
 */
package fenteno.modules

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class StorageDefinition<T>(private val settings: T) {
    fun create(scope: Scope, params: ParametersHolder? = null): T {
        return this.settings
    }
}
