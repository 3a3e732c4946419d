/*
 * Keeps the set of data processing purposes the user has restricted, so a purpose in the set means
 * that kind of processing is disallowed. The set is stored in shared preferences as purpose names
 * and restored by load. setDataProcessingPurposes replaces the set, saves it, then removes stored
 * campaigns, integration attributes, session data and optional user attributes that the
 * restrictions cover. Both load and setDataProcessingPurposes lock on the set object itself.
 * Readers get copies of the set.
 */
package io.fenteno.managers

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import io.fenteno.ext.PLYDataProcessingLegalBasis
import io.fenteno.ext.PLYDataProcessingPurpose
import io.fenteno.ext.PLYLogger
import io.fenteno.models.privacy.BuiltInAttribute
import io.fenteno.models.privacy.DataProcessingPurpose
import io.fenteno.storage.userData.PLYUserAttribute
import io.fenteno.storage.userData.PLYUserDataStorage

class PLYPrivacyManager(private val userDataStorage: PLYUserDataStorage) {

    /**
     * Changes happen in place because the set object is also the lock. Assigning a new set would
     * change the lock object.
     */
    internal var _dataProcessingPurposes: MutableSet<DataProcessingPurpose> = mutableSetOf()

    /**
     * The value is computed on first access and kept. If no context is available then, it stays
     * null, and purposes are neither loaded nor saved.
     */
    internal val preferences: SharedPreferences? by lazy {
        PLYManager.safeContext?.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Each call returns a copy, so every disallow check works on a snapshot taken outside the
     * lock.
     */
    val dataProcessingPurposes: Set<DataProcessingPurpose>
        get() = _dataProcessingPurposes.toSet()

    val publicPurposes: Set<PLYDataProcessingPurpose>
        get() = _dataProcessingPurposes.map { it.toPLYDataProcessingPurpose() }.toSet()

    fun isAttributedDisabled(attribute: BuiltInAttribute): Boolean {
        // An attribute counts as disabled if any restricted purpose lists it.
        return dataProcessingPurposes.flatMap { it.restrictedAttributes }.contains(attribute)
    }

    fun disallowCampaigns(): Boolean {
        return dataProcessingPurposes.contains(DataProcessingPurpose.Campaigns)
    }

    fun disallowAnalytics(): Boolean {
        return dataProcessingPurposes.contains(DataProcessingPurpose.Analytics)
    }

    fun disallowIdentification(): Boolean {
        return dataProcessingPurposes.contains(DataProcessingPurpose.IdentifiedAnalytics)
    }

    fun disallowUserAttributes(): Boolean {
        return dataProcessingPurposes.contains(DataProcessingPurpose.Personalization)
    }

    fun disallowScreens(): Boolean {
        // Screens are disallowed when either analytics or personalization is restricted.
        return dataProcessingPurposes.contains(DataProcessingPurpose.Analytics) ||
                dataProcessingPurposes.contains(DataProcessingPurpose.Personalization)
    }

    fun disallowPlacements(): Boolean {
        return dataProcessingPurposes.contains(DataProcessingPurpose.Analytics) ||
                dataProcessingPurposes.contains(DataProcessingPurpose.Personalization)
    }

    fun disallowThirdPartyIntegrations(): Boolean {
        return dataProcessingPurposes.contains(DataProcessingPurpose.ThirdPartyIntegrations)
    }

    fun load() {
        synchronized(_dataProcessingPurposes) {
            println("Loading data processing purposes from preferences")
            // Clearing first makes the stored set replace the in-memory one rather than merge with
            // it.
            _dataProcessingPurposes.clear()
            _dataProcessingPurposes.addAll(
                preferences?.getStringSet(KEY_DATA_PURPOSES, setOf())?.mapNotNull {
                    // Names that fromName cannot resolve are dropped.
                    DataProcessingPurpose.fromName(it)
                }.orEmpty()
            )
        }
    }

    internal fun saveInPreferences() {
        // This is not locked itself, and setDataProcessingPurposes calls it while holding the
        // lock.
        preferences?.edit {
            this.putStringSet(KEY_DATA_PURPOSES, _dataProcessingPurposes.map { it.name }.toSet())
        }
    }

    fun setDataProcessingPurposes(purposes: Set<PLYDataProcessingPurpose>) {
        synchronized(_dataProcessingPurposes) {
            PLYLogger.internalLog("Setting data processing purposes: $purposes")
            _dataProcessingPurposes.clear()
            // One public purpose can expand to several internal purposes.
            _dataProcessingPurposes.addAll(purposes.flatMap { it.dataProcessingPurposes })
            // disallowing analytics also disallows identified analytics
            if (disallowAnalytics() && !disallowIdentification()) {
                _dataProcessingPurposes.add(DataProcessingPurpose.IdentifiedAnalytics)
            }
            // The set is saved before the empty check, so an empty choice is also stored.
            saveInPreferences()

            if (dataProcessingPurposes.isEmpty()) {
                // With nothing restricted, no stored data is removed.
                return
            }
            updateUserAttributes()
            updateBuiltInAttributes()
        }
    }

    internal fun updateBuiltInAttributes() {
        if (disallowCampaigns()) {
            // Restricting campaigns deletes the stored campaign records that campaign eligibility
            // depends on.
            userDataStorage.clearCampaigns()
        }

        if (disallowThirdPartyIntegrations()) {
            PLYIntegrationManager.attributes.clear()
        }

        // The session manager gets the restricted attributes of all purposes together, and the
        // list may contain duplicates.
        PLYSessionManager.clearForPrivacy(dataProcessingPurposes.flatMap { it.restrictedAttributes })
    }

    internal fun updateUserAttributes() {
        if (disallowUserAttributes()) {
            // Only attributes with an optional legal basis are removed. filter builds a new list
            // first, so removing from storage does not change the list being iterated.
            userDataStorage.userData.userAttributes.filter { it.processingLegalBasis == PLYDataProcessingLegalBasis.OPTIONAL }.forEach { attribute: PLYUserAttribute ->
                userDataStorage.removeUserAttribute(attribute.key)
            }
        }
    }

    companion object {
        /**
         * Changing either name makes earlier saved choices unreadable, so load would start from an
         * empty set.
         */
        const val PREFERENCES_NAME = "io.fenteno.privacy.preferences"
        const val KEY_DATA_PURPOSES = "privacy_dataProcessingPurposes"
    }
}
