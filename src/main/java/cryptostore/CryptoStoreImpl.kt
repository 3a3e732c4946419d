/*
 * Stores app preferences in a DataStore file. String values pass through the encryptor on write
 * and the decryptor on read; every other type is stored as given. The migration is registered on
 * the DataStore, so it has run before get or observe see any data.
 */
package cryptostore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences.Key
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStoreFile
import app.crypto3.BackupKeyProvider
import app.crypto3.MasterKeyProvider
import app.prefs.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import migration.PreferencesMigration
import androidx.datastore.preferences.core.Preferences as StoredPreferences

/**
 * [Preferences] over a DataStore of preferences: string values are written through
 * [encryptor] and read back through [decryptor]. The store's values written before encryption
 * are encrypted once by [PreferencesMigration] on the first read.
 */
class CryptoStoreImpl(
    private val decryptor: MasterKeyProvider,
    private val encryptor: BackupKeyProvider,
    context: Context,
) : Preferences {

    /**
     * DataStore allows one active instance per file in a process, so two instances of this class
     * over the same file would clash.
     */
    private val dataStore: DataStore<StoredPreferences> = PreferenceDataStoreFactory.create(
        migrations = listOf(PreferencesMigration(encryptor)),
        produceFile = { context.preferencesDataStoreFile(FILE_NAME) },
    )

    /**
     * Takes a single snapshot. An absent key returns default as it is, without decrypting it.
     */
    override suspend fun <T> get(key: Key<T>, default: T): T =
        dataStore.data.first()[key]?.let { decrypt(it) } ?: default

    /**
     * The value is encrypted first, so the edit block only writes the ready ciphertext.
     */
    override suspend fun <T> put(key: Key<T>, value: T) {
        val stored = encrypt(value)
        dataStore.edit { it[key] = stored }
    }

    override suspend fun <T> remove(key: Key<T>) {
        dataStore.edit { it.remove(key) }
    }

    /**
     * Emits again on every change to the store and decrypts the value each time. An absent key
     * yields default.
     */
    override fun <T> observe(key: Key<T>, default: T): Flow<T> =
        dataStore.data.map { preferences -> preferences[key]?.let { decrypt(it) } ?: default }

    /**
     * Only String values reach the key providers; for example, an Int key's value comes back
     * untouched.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> decrypt(value: T): T = if (value is String) decryptor(value) as T else value

    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> encrypt(value: T): T = if (value is String) encryptor(value) as T else value

    private companion object {
        /**
         * Renaming this points the store at a new, empty file, so previously stored values would
         * no longer be read.
         */
        const val FILE_NAME = "encrypted_preferences"
    }
}
