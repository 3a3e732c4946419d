package app.definitions

import org.koin.core.definition.Definition

/**
 * Lets a Koin definition be written as `DefinitionFactory { ... }`; the lambda is the definition.
 */
fun <T> DefinitionFactory(blockFactory: Definition<T>): Definition<T> = blockFactory
