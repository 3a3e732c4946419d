package app.di.definition

import org.koin.core.definition.Definition

/**
 * Lets a Koin definition be written as `SharedDefinition { ... }`; the lambda is the definition.
 */
fun <T> SharedDefinition(block: Definition<T>): Definition<T> = block
