package app.di.features2

import app.cache.ByteStore
import definition.BeanDefinition
import definition.Binding
import definition.DefinitionKind
import app.di27.ModuleBuilder
import dsl.withRoute
import app.functional.Query
import instance.SingletonDefinition
import app.dispatch2.ClassKeys
import registry.DefinitionRegistry
import scoping.Scope

/**
 * Registers a feature check in the given module.
 */
fun register(
    module: ModuleBuilder,
    query: Query,
    action: (Scope) -> Any,
    storeFactory: (Scope) -> ByteStore,
    id: String
) {
    // The qualifier comes from the query's runtime class, so there is one CmpScreenCheck singleton
    // per query class. StoreProvider reads them all back through getAll.
    val qualifier = ClassKeys.keyOf(query::class)
    val checkFactory = SingletonDefinition(
        BeanDefinition(
            DefinitionRegistry.rootQualifier(),
            CmpScreenCheck::class,
            qualifier,
            { scope, _ ->
                CmpScreenCheck(
                    query = query,
                    action = { action(scope) },
                    store = storeFactory(scope),
                    id = id
                )
            },
            DefinitionKind.Singleton,
            emptyList()
        )
    )
    module.addDefinition(checkFactory)
    if (module.isCreatedAtStart()) {
        module.prepareForStart(checkFactory)
    }
    Binding(module, checkFactory) withRoute CmpScreenCheck::class
}
