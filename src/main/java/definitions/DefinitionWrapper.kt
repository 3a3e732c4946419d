package definitions

import org.koin.core.definition.Definition
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** A Koin definition written as a lambda, for the modules that hand one in as an argument. */
@Suppress("FunctionName")
fun <T> DefinitionWrapper(block: Scope.(ParametersHolder) -> T): Definition<T> = block
