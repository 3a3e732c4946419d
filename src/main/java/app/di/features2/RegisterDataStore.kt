package app.di.features2

import app.cache.ByteStore
import app.functional.Query
import org.koin.core.module.Module
import org.koin.core.scope.Scope

/** Registers a data store for [accessor] in this module (see [FeatureRegistrar.register]). */
fun Module.registerDataStore(
    accessor: Query,
    defaultValue: Scope.() -> Any?,
    storeFactory: Scope.() -> ByteStore<*>,
    fileName: String,
) = FeatureRegistrar.register(this, accessor, defaultValue, storeFactory, fileName)
