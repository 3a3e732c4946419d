package app.storage

import app.cache.ByteStore
import app.di.features2.FeatureRegistrar
import app.functional.Query
import org.koin.core.module.Module
import org.koin.core.scope.Scope

/** Registers a data store for [accessor] in this module (see [FeatureRegistrar.register]). */
fun Module.datastore(
    accessor: Query,
    defaultValue: (Scope) -> Any?,
    storeFactory: (Scope) -> ByteStore<*>,
    fileName: String,
) = FeatureRegistrar.register(this, accessor, defaultValue, storeFactory, fileName)
