/*
 * A DataStore migration that rewrites every string preference through the converter and then sets
 * a flag. Checking that flag keeps the migration from running again once it has finished.
 */
package migration

import app.crypto3.BackupKeyProvider
import androidx.datastore.core.DataMigration
import androidx.datastore.preferences.core.Preferences
import app.prefs.PreferenceKeys

class PreferencesMigration(
    private val converter: BackupKeyProvider
) : DataMigration<Preferences> {

    override suspend fun shouldMigrate(data: Preferences): Boolean = data.needsMigration()

    override suspend fun cleanUp() {}

    override suspend fun migrate(data: Preferences): Preferences = data.copyEntries()

    // Converts every string value and marks the preferences as migrated; empty preferences are returned unchanged
    @Suppress("UNCHECKED_CAST")
    private suspend fun Preferences.copyEntries(): Preferences {
        // Returning early leaves the flag unset, so an empty store is offered for migration again
        // on a later read.
        if (asMap().isEmpty()) {
            return this
        }
        val preferences = toMutablePreferences()
        asMap().forEach { (key, value) ->
            if (value is String) {
                // The unchecked cast lets the converter's result replace the value under its
                // original key.
                preferences[key as Preferences.Key<Any?>] = converter(value)
            }
        }
        preferences[PreferenceKeys.hasMigratedToEncryptedValues] = true
        return preferences
    }

    private fun Preferences.needsMigration(): Boolean {
        // A missing flag counts as not migrated.
        return this[PreferenceKeys.hasMigratedToEncryptedValues] != true
    }
}
