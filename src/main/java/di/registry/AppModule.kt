/*
 * Builds a Koin module with two factory definitions, one for LambdaHolder and one for
 * LambdaHolderAlt, each under a freshly created qualifier. Each follows the same chain: a
 * factory-kind BeanDefinition is wrapped in a FactoryInstanceFactory, registered in the module,
 * then wrapped in a KoinDefinition that goes to ModuleCatalog.bind with a null second argument.
 */
package di.registry

import app.config4.buildConfig
import org.koin.core.module.Module as ModuleBuilder
import app.lambdas.LambdaHolder
import app.lambdas.LambdaHolderAlt
import binders.FunctionBinder
import binders.SingletonBinder
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.KoinDefinition
import org.koin.core.definition.Kind as DefinitionKind
import org.koin.core.instance.FactoryInstanceFactory
import options.ModuleCatalog
import scopes.DefinitionRegistry

/**
 * Builds the module that declares factory definitions for [LambdaHolder] and [LambdaHolderAlt].
 */
fun createModule(): ModuleBuilder {
    return buildConfig {
        // Factory kind makes Koin run this lambda on every request, returning whatever
        // SingletonBinder.bind gives for LambdaHolder; the lambda ignores its scope and
        // parameters.
        val holderBE = BeanDefinition<LambdaHolder>(
            qualifier = DefinitionRegistry.createQualifier(),
            kClass = LambdaHolder::class,
            type = null,
            factory = { _, _ -> SingletonBinder.bind(LambdaHolder) },
            kind = DefinitionKind.Factory,
            dependencies = emptyList(),
        )
        val holderFactory = FactoryInstanceFactory<LambdaHolder>(holderBE)
        // Registration comes before the KoinDefinition that references holderFactory is created and
        // passed to ModuleCatalog.
        this.register(holderFactory)
        val holderBind = KoinDefinition<LambdaHolder>(this, holderFactory)
        ModuleCatalog.bind(holderBind, null)
        // Same steps as above, with FunctionBinder producing the instance; this definition gets
        // its own createQualifier call.
        val holderAltBE = BeanDefinition<LambdaHolderAlt>(
            qualifier = DefinitionRegistry.createQualifier(),
            kClass = LambdaHolderAlt::class,
            type = null,
            factory = { _, _ -> FunctionBinder.bind(LambdaHolderAlt) },
            kind = DefinitionKind.Factory,
            dependencies = emptyList(),
        )
        val holderAltFactory = FactoryInstanceFactory<LambdaHolderAlt>(holderAltBE)
        this.register(holderAltFactory)
        val holderAltBind = KoinDefinition<LambdaHolderAlt>(this, holderAltFactory)
        ModuleCatalog.bind(holderAltBind, null)
    }
}
