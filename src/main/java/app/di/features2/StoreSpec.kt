package app.di.features2

import app.cache.ByteStore
import app.functional.Query

/**
 * Specification of the data store kept for [query]: [action] gives the value used until something
 * is stored, [store] encodes the value and [fileName] names the file it is kept in.
 */
class StoreSpec(
    val query: Query,
    val action: () -> Any?,
    val store: ByteStore<*>,
    val fileName: String,
)
