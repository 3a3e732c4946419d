package app.prefs

import androidx.datastore.preferences.core.Preferences.Key
import kotlinx.coroutines.flow.Flow

/**
 * The encrypted preference store that holds the values keyed in [PreferenceKeys]: string values
 * are kept encrypted and come back as plain text; other values are kept as they are.
 */
interface Preferences {
    /** The value stored under [key], or [default] when none is stored. */
    suspend fun <T> get(key: Key<T>, default: T): T

    suspend fun <T> put(key: Key<T>, value: T)

    suspend fun <T> remove(key: Key<T>)

    /** The value under [key] (or [default]) now and after every change of the store. */
    fun <T> observe(key: Key<T>, default: T): Flow<T>
}
