package app.di.features2

import app.cache.ByteStore
import app.dispatch2.ClassKeys
import app.functional.Query
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.bind

/**
 * Registers a data store specification in the given module.
 */
object FeatureRegistrar {
    fun register(
        module: Module,
        accessor: Query,
        defaultValue: Scope.() -> Any?,
        storeFactory: Scope.() -> ByteStore<*>,
        label: String
    ) {
        // The qualifier comes from the query's runtime class, so there is one StoreSpec singleton
        // per query class. StoreProvider reads them all back through getAll.
        val qualifier = ClassKeys.keyOf(accessor::class)
        module.single(qualifier) {
            StoreSpec(
                query = accessor,
                action = { defaultValue(this) },
                store = storeFactory(this),
                fileName = label
            )
        } bind StoreSpec::class
    }
}
