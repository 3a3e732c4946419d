/*
 * Keeps one in-memory PLYUserData record and writes it to a single JSON file. The record holds
 * user attributes, dynamic offerings, campaigns, screens, placements and A/B tests. loadUserData
 * reads the file and then runs migrateAbTests. After that, most mutating methods edit the record
 * inside synchronized(userData) and then call save, which launches a background IO coroutine that
 * writes the whole record. The attribute setters hand their work to coroutines in this object's
 * scope, while the display, close, conversion and entity methods run on the caller's thread.
 * PLYManager.privacyManager decides whether attributes, screens, placements and campaigns may be
 * recorded.
 */
package io.fenteno.storage.userData

import io.fenteno.common.PLYCoroutineScope
import io.fenteno.ext.LogLevel
import io.fenteno.ext.PLYDataProcessingLegalBasis
import io.fenteno.ext.PLYEvent
import io.fenteno.ext.PLYLogger
import io.fenteno.ext.Fenteno
import io.fenteno.managers.PLYManager
import io.fenteno.managers.PLYProductsManager
import io.fenteno.managers.PLYSessionManager
import io.fenteno.network.PLYJsonProvider
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.decodeFromStream
import kotlinx.serialization.json.encodeToStream

/**
 * Holds the user data in memory and persists it as JSON in the app cache dir under "fenteno".
 * Mutations lock on userData, then call save() outside the lock.
 */
internal object PLYUserDataStorage : PLYCoroutineScope {
    /**
     * File name inside folder; loadUserData and save both resolve the same path from it.
     */
    private const val FILE_NAME = "user_data.json"

    /**
     * As a SupervisorJob, a failing child coroutine such as one save does not cancel the other
     * children; close() cancels all of them.
     */
    override val job: CompletableJob = SupervisorJob()

    /**
     * Resolved once, on first access, so later changes to the context do not move the folder. When
     * safeContext is null, the parent File is null and java.io.File treats the path as the
     * relative "fenteno".
     */
    private val folder: File by lazy {
        File(PLYManager.safeContext?.cacheDir, "fenteno")
    }
    /**
     * Latest write coroutine, kept so the next save can cancel it.
     */
    private var saveJob: Job? = null

    /**
     * Replaced as a whole by loadUserData; every other method mutates it in place while locking on
     * it.
     */
    internal var userData = PLYUserData()

    fun getUserData(): PLYUserData = userData

    /**
     * Close the scope and cancel all coroutines.
     */
    fun close() {
        job.cancel()
    }

    /**
     * Returns true at once when already configured; otherwise the result of PLYManager.configure()
     * decides.
     */
    internal suspend fun ensureConfigured(): Boolean {
        if (PLYManager.isConfigured) return true
        else return PLYManager.configure()
    }

    /**
     * Creates the folder and an empty file when missing, so a first run reads nothing and keeps
     * the default PLYUserData. If any step throws, the error is logged and userData keeps its
     * previous value, since the assignment only happens after decoding succeeds. migrateAbTests is
     * skipped in that case.
     */
    suspend fun loadUserData() = withContext(Dispatchers.IO) {
        try {
            if (!folder.exists()) {
                folder.mkdirs()
            }
            val file = File(folder, FILE_NAME)
            if (!file.exists()) {
                file.createNewFile()
            }
            // available() is 0 for an empty file, so decoding is attempted only when the file has
            // content.
            file.inputStream().use { input ->
                if (input.available() > 0) {
                    userData =
                        PLYJsonProvider.json.decodeFromStream(PLYUserData.serializer(), input)
                    PLYLogger.i("User data loaded successfully")
                }
            }

            // Runs after every successful load, including an empty one, where it finds nothing to
            // move.
            migrateAbTests()
        } catch (e: Throwable) {
            PLYLogger.e("Failed to load user data from $FILE_NAME", e)
        }
    }

    // Moves A/B tests stored inside placements to the top-level A/B test map
    internal fun migrateAbTests() {
        // Set inside the lock so that save runs only after the lock is released.
        var shouldSave = false
        synchronized(userData) {
            val placements = userData.placements.values.toList()
            val abTests = placements.flatMap { it.abTests }
            // Runs only while the top-level map is empty and placements still carry tests, so a
            // second call does nothing. Example: placements holding tests "a" and "b" give abTests
            // {a, b} and placements with empty lists.
            if (userData.abTests.isEmpty() && abTests.isNotEmpty()) {
                // associateBy keeps the last test for a repeated internalId.
                val newAbtests = placements.flatMap { it.abTests }.associateBy { it.internalId }.toMutableMap()
                // Placements are re-keyed by their own internalId rather than by the old map keys.
                val newPlacements = placements.map {
                    it.copy(
                        abTests = emptyList(),
                    )
                }.associateBy { it.internalId }.toMutableMap()
                userData.placements.clear()
                userData.placements.putAll(newPlacements)
                userData.abTests.putAll(newAbtests)
                shouldSave = true
            }
        }

        if(shouldSave) save()
    }


    /**
     * Cancelling the previous job drops a write that has not started yet or is still suspended in
     * ensureConfigured. This loses nothing, because the new job serializes the whole current
     * record.
     */
    internal fun save() {
        saveJob?.cancel()
        saveJob = launch(Dispatchers.IO) {
            // When configuration fails, nothing is written.
            if (!ensureConfigured()) return@launch

            try {
                // Holding the lock while encoding keeps mutations from interleaving with the
                // snapshot. FileOutputStream truncates the file before writing.
                synchronized(userData) {
                    FileOutputStream(File(folder, FILE_NAME)).use { output ->
                        PLYJsonProvider.json.encodeToStream(
                            PLYUserData.serializer(),
                            userData,
                            output
                        )
                    }
                }
            } catch (e: Throwable) {
                // Failures are only logged; the in-memory record stays as it is.
                PLYLogger.internalLog("Saving $FILE_NAME failed", e, LogLevel.ERROR)
            }
        }
    }

    /**
     * Returns the offerings exactly as stored, with public ids, as a copied list.
     */
    internal fun getInternalDynamicOfferings(): List<PLYDynamicOffering> {
        synchronized(userData) {
            return userData.offerings.values.toList()
        }
    }

    /**
     * Translates the stored public ids into vendor ids. Example: planId "p1" and offerId "o1",
     * matched to a plan with vendorId "monthly" and a promo offer with vendorId "intro", come back
     * as "monthly" and "intro". An unmatched plan gives planId "" and offerId null.
     */
    suspend fun getDynamicOfferings(): List<PLYDynamicOffering> {
        if (!ensureConfigured()) return emptyList()

        // Fetched before taking the lock, because Kotlin does not allow a suspension point inside
        // a synchronized block.
        val products = PLYProductsManager.allProducts(false)
        val plans = products.flatMap { it.plans }
        synchronized(userData) {
            return userData.offerings.values.map { offering ->
                val plan = plans.find { it.publicId == offering.planId }
                offering.copy(
                    offerId = offering.offerId?.let { plan?.promoOffers?.find { offer -> offer.publicId == it } }?.vendorId,
                    planId = plan?.vendorId ?: "",
                    reference = offering.reference
                )
            }
        }
    }

    /**
     * Fire-and-forget: the caller is not told whether the privacy check or configuration stopped
     * the write.
     */
    fun setUserAttribute(
        key: String,
        value: PLYUserAttributeValue,
        processingLegalBasis: PLYDataProcessingLegalBasis = PLYDataProcessingLegalBasis.OPTIONAL,
        source: PLYUserAttributeSource = PLYUserAttributeSource.CLIENT
    ) {
        launch {
            setUserAttributeInternal(key, value, processingLegalBasis, source)
        }
    }

    internal suspend fun setUserAttributeInternal(
        key: String,
        value: PLYUserAttributeValue,
        processingLegalBasis: PLYDataProcessingLegalBasis = PLYDataProcessingLegalBasis.OPTIONAL,
        source: PLYUserAttributeSource = PLYUserAttributeSource.CLIENT
    ) {
        // Only the OPTIONAL basis is blocked by privacy; any other basis goes on to be stored.
        if (processingLegalBasis == PLYDataProcessingLegalBasis.OPTIONAL && PLYManager.privacyManager.disallowUserAttributes()) {
            PLYLogger.log(
                message = "User attribute $key cannot be set with legal basis ${processingLegalBasis.name} based on dataProcessingPurposes disabled",
                throwable = IllegalStateException("Privacy dataProcessingPurposes ${PLYManager.privacyManager.dataProcessingPurposes} disallow registering user attribute with consent legal basis"),
                logLevel = LogLevel.WARN
            )
            return
        }
        if (!ensureConfigured()) return

        synchronized(userData) {
            // Removing and then appending keeps at most one entry per key and moves a replaced
            // attribute to the end of the list.
            userData.userAttributes.firstOrNull { it.key == key }?.let {
                userData.userAttributes.remove(it)
            }
            userData.userAttributes.add(PLYUserAttribute(key, value, processingLegalBasis))
            // The listener is called inside the lock, and only when the value resolves to
            // non-null.
            value.value()?.let {
                Fenteno.userAttributeListener?.onUserAttributeSet(
                    key,
                    value.type(),
                    it,
                    source
                )
            }
        }
        save()
    }

    /**
     * Returns null both when the key is missing and when its value resolves to null.
     */
    fun getUserAttribute(key: String): Any? {
        synchronized(userData) {
            return userData.userAttributes.find { it.key == key }?.value?.value()
        }
    }

    /**
     * Attributes whose value resolves to null are left out; the map is a copy, detached from the
     * stored list.
     */
    fun getUserAttributes(): Map<String, Any> {
        val result = mutableMapOf<String, Any>()
        synchronized(userData) {
            userData.userAttributes.forEach { attribute ->
                attribute.value.value()?.let {
                    result[attribute.key] = it
                }
            }
        }
        return result
    }

    fun removeUserAttribute(
        key: String,
        source: PLYUserAttributeSource = PLYUserAttributeSource.CLIENT
    ) {
        launch {
            removeUserAttributeInternal(key, source)
        }
    }

    /**
     * Saves only when an attribute with that key was actually removed.
     */
    internal suspend fun removeUserAttributeInternal(
        key: String,
        source: PLYUserAttributeSource = PLYUserAttributeSource.CLIENT
    ) {
        if (!ensureConfigured()) return

        var shouldSave = false
        synchronized(userData) {
            userData.userAttributes.firstOrNull { it.key == key }?.let {
                userData.userAttributes.remove(it)
                Fenteno.userAttributeListener?.onUserAttributeRemoved(it.key, source)
                shouldSave = true
            }
        }
        if (shouldSave) save()
    }

    fun clearUserAttributes() {
        launch {
            clearUserAttributesInternal()
        }
    }

    /**
     * Returns without saving when the list is already empty. A removal callback fires for each
     * attribute with a non-null value, always reported with source CLIENT.
     */
    internal suspend fun clearUserAttributesInternal() {
        if (!ensureConfigured()) return

        synchronized(userData) {
            if (userData.userAttributes.isEmpty()) return
            val attributesToRemove = userData.userAttributes.toList()
            userData.userAttributes.clear()
            attributesToRemove.forEach {
                it.value.value()?.let { _ ->
                    Fenteno.userAttributeListener?.onUserAttributeRemoved(
                        it.key,
                        PLYUserAttributeSource.CLIENT
                    )
                }
            }
        }
        save()
    }

    /**
     * Upserts the A/B test, the screen and the placement for one event under a single lock, then
     * saves once. A/B tests get no privacy check. When privacy blocks screens or placements, the
     * id becomes null and the "id is null" log line is written.
     */
    fun onPresentationDisplayed(event: PLYEvent, currentDate: String) {
        synchronized(userData) {
            val abTestId = event.properties.internalAbTestId
            if (abTestId != null) {
                val abTest = userData.abTests[abTestId]
                // An existing test is updated from the event; a missing one is created from the
                // event.
                userData.abTests[abTestId] = abTest?.let { _abTest ->
                    PLYABTestEntity.updateABTest(
                        entity = _abTest,
                        event = event,
                        currentDate = currentDate
                    )
                } ?: PLYABTestEntity.newAbTest(event, currentDate)
            }
            val screenId =
                if (!PLYManager.privacyManager.disallowScreens()) event.properties.internalPresentationId else null
            if (screenId != null) {
                val screen = userData.screens.get(screenId)

                userData.screens[screenId] = screen?.let { _screen ->
                    PLYScreenEntity.updatedScreenEntityFromEvent(
                        entity = _screen,
                        event = event,
                        currentDate = currentDate,
                        numberOfAppSessions = PLYSessionManager.getNumberOfAppSessions()
                    )

                } ?: PLYScreenEntity.newScreenEntityFromEvent(
                    event,
                    currentDate,
                    numberOfAppSessions = PLYSessionManager.getNumberOfAppSessions()
                )

            } else PLYLogger.internalLog("Failed to upsert screen entity for viewing: event's presentation id is null.")

            val placementId =
                if (!PLYManager.privacyManager.disallowPlacements()) event.properties.internalPlacementId else null
            if (placementId != null) {
                val placement = userData.placements[placementId]
                userData.placements[placementId] = placement?.let { _placement ->
                    PLYPlacementEntity.updatedPlacementEntityFromEvent(
                        entity = _placement,
                        event = event,
                        currentDate = currentDate
                    )
                } ?: PLYPlacementEntity.newPlacementEntityFromEvent(
                    event,
                    currentDate
                )

            } else PLYLogger.internalLog("Failed to upsert placement entity for viewing: event's placement id is null.")
        }
        save()
    }

    /**
     * Returns before touching the record when campaigns are disallowed, so nothing is saved.
     */
    fun onCampaignDisplayed(
        event: PLYEvent,
        currentDate: String,
    ) {
        if (PLYManager.privacyManager.disallowCampaigns()) {
            PLYLogger.log(
                message = "Failed to upsert campaign entity for viewing: campaigns are disabled.",
                throwable = IllegalStateException("Campaign was displayed but campaigns are disabled from Privacy dataProcessingPurposes")
            )
            return
        }
        val campaignId = event.properties.internalCampaignId

        if (campaignId != null) {
            synchronized(userData) {
                // The session count is read inside the lock and used for both the update path and
                // the create path.
                val numberOfAppSessions = PLYSessionManager.getNumberOfAppSessions()
                val campaign = userData.campaigns[campaignId]

                val updatedCampaignEntity = campaign?.let { _campaign ->
                    PLYCampaignEntity.updatedCampaignEntityFromEvent(_campaign, event, currentDate, numberOfAppSessions)
                } ?: PLYCampaignEntity.newCampaignEntityFromEvent(event, currentDate, numberOfAppSessions)

                userData.campaigns[campaignId] = updatedCampaignEntity
            }
            save()
        } else PLYLogger.internalLog("Failed to upsert campaign entity for viewing: campaignId is null.")
    }

    /**
     * Unlike onPresentationDisplayed, this only updates entries that already exist and never
     * creates one. It still saves even when nothing was changed.
     */
    fun onPresentationClosed(event: PLYEvent, currentDate: String) {

        synchronized(userData) {
            val screenId =
                if (!PLYManager.privacyManager.disallowScreens()) event.properties.internalPresentationId else null
            // Close screens
            if (screenId != null) {
                val screen = userData.screens[screenId]
                if (screen != null) {
                    userData.screens[screenId] = PLYScreenEntity.updatedScreenEntityFromEvent(
                        entity = screen,
                        event = event,
                        currentDate = currentDate,
                        numberOfAppSessions = PLYSessionManager.getNumberOfAppSessions()
                    )

                } else PLYLogger.internalLog("Failed to update screen entity for dismissal: couldn't find an existing screen entity with presentation id: $screenId.")

            } else PLYLogger.internalLog("Failed to update screen entity for dismissal: event's presentation id is null.")

            // Close placements
            val placementId =
                if (!PLYManager.privacyManager.disallowPlacements()) event.properties.internalPlacementId else null
            if (placementId != null) {
                val placement = userData.placements[placementId]
                if (placement != null) {
                    userData.placements[placementId] =
                        PLYPlacementEntity.updatedPlacementEntityFromEvent(
                            entity = placement,
                            event = event,
                            currentDate = currentDate
                        )

                } else PLYLogger.internalLog("Failed to update placement entity for dismissal: couldn't find an existing placement entity with placement id: $placementId.")

            } else PLYLogger.internalLog("Failed to update placement entity for dismissal: event's placement id is null.")

        }
        save()

    }

    /**
     * Appends currentDate to the screen's convertedDates through a copy and sets the placement's
     * lastConversionDate. When screens are disallowed, the "couldn't find" message is logged even
     * if the screen exists.
     */
    fun updateConvertedScreenEntity(
        presentationId: String,
        placementId: String?,
        currentDate: String
    ) {
        synchronized(userData) {
            // Update screen
            val screen = userData.screens[presentationId]

            val editableScreen =
                if (PLYManager.privacyManager.disallowScreens()) null else screen
            if (editableScreen != null) {
                userData.screens[presentationId] = editableScreen.copy(
                    convertedDates = editableScreen.convertedDates.toMutableList().apply {
                        add(currentDate)
                    }
                )

            } else PLYLogger.internalLog("Failed to update screen entity for conversion: couldn't find an existing screen entity with presentation id: $presentationId.")

            // Update placement
            val editablePlacementId = if (PLYManager.privacyManager
                    .disallowPlacements()
            ) null else placementId
            // A non-null placementId blocked by privacy reaches the inner else branch, which logs
            // the same "placement id is null" text.
            if (placementId != null) {
                if (editablePlacementId != null) {
                    val placement =
                        userData.placements[editablePlacementId]
                    if (placement != null) {
                        userData.placements[editablePlacementId] = placement.copy(
                            lastConversionDate = currentDate
                        )

                    } else PLYLogger.internalLog("Failed to update placement entity for conversion: couldn't find an existing placement entity with placement id: $editablePlacementId.")

                } else PLYLogger.internalLog("Failed to update placement entity for conversion: placement id is null.")

            } else PLYLogger.internalLog("Failed to update placement entity for conversion: placement id is null.")

        }
        save()
    }

    /**
     * Checks run in this order: blank reference, configuration, plan lookup, promo offer, then the
     * cap. Public ids are stored so that getDynamicOfferings can resolve them later.
     */
    suspend fun setDynamicOffering(
        reference: String,
        planVendorId: String?,
        offerVendorId: String? = null
    ): Boolean {
        if (reference.isBlank()) {
            PLYLogger.e("Failed to set dynamic offering for reference $reference: reference is empty.")
            return false
        }
        if (!ensureConfigured()) return false
        // The plan also needs a publicId, because the offering is stored under that id.
        val plan = Fenteno.plan(planVendorId)
        if (plan == null || plan.publicId == null) {
            PLYLogger.e("Failed to set dynamic offering for reference $reference: $planVendorId does not correspond to any plan.")
            return false
        }
        val offer = offerVendorId?.let { plan.getPromoOffer(offerVendorId) }
        if (offerVendorId != null && offer == null) {
            PLYLogger.e("Failed to set dynamic offering for reference $reference: $offerVendorId don't correspond to any promo offer of plan $planVendorId.")
            return false
        }
        synchronized(userData) {
            // The cap applies only to new references. Example: with offeringMaxNumber 3 and
            // references a, b and c stored, "d" is rejected while "a" is still overwritten.
            if (!userData.offerings.containsKey(reference) && userData.offerings.size >= PLYManager.storage.configuration.offeringMaxNumber) {
                PLYLogger.e("Failed to set dynamic offering for reference $reference: max number of dynamic offerings reached.")
                return false
            }
            userData.offerings[reference] = PLYDynamicOffering(
                reference = reference,
                planId = plan.publicId!!,
                offerId = offer?.publicId
            )
        }
        save()
        return true
    }

    /**
     * Saves even when the reference was absent.
     */
    fun removeDynamicOffering(reference: String) {
        synchronized(userData) {
            userData.offerings.remove(reference)
        }
        save()
    }

    fun getCampaignEntity(campaignId: String): PLYCampaignEntity? {
        synchronized(userData) {
            return userData.campaigns[campaignId]
        }
    }

    fun getScreenEntity(screenId: String): PLYScreenEntity? {
        synchronized(userData) {
            return userData.screens[screenId]
        }
    }

    /**
     * Uses the same privacy gate as onCampaignDisplayed and stores the campaign under its
     * internalCampaignId, replacing any earlier entry.
     */
    fun setCampaignEntity(campaign: PLYCampaignEntity) {
        if (PLYManager.privacyManager.disallowCampaigns()) {
            PLYLogger.log(
                message = "Failed to upsert campaign entity for viewing: campaigns are disabled.",
                throwable = IllegalStateException("Campaign was displayed but campaigns are disabled from Privacy dataProcessingPurposes")
            )
            return
        }
        synchronized(userData) {
            userData.campaigns[campaign.internalCampaignId] = campaign
        }
        save()
    }

    /**
     * No privacy check is made here, unlike for campaigns; the entry is keyed by internalId.
     */
    fun setScreenEntity(screen: PLYScreenEntity) {
        synchronized(userData) {
            userData.screens[screen.internalId] = screen
        }
        save()
    }

    fun clearCampaigns() {
        synchronized(userData) {
            // An empty map returns early without a save.
            if (userData.campaigns.isEmpty()) return
            userData.campaigns.clear()
        }
        save()
    }

    fun clearDynamicOfferings() {
        synchronized(userData) {
            // Unlike the other clear methods, this always saves, even when nothing was stored.
            userData.offerings.clear()
        }
        save()
    }

    fun clearScreens() {
        synchronized(userData) {
            // An empty map returns early without a save.
            if (userData.screens.isEmpty()) return
            userData.screens.clear()
        }
        save()
    }

    fun clearPlacements() {
        synchronized(userData) {
            // An empty map returns early without a save.
            if (userData.placements.isEmpty()) return
            userData.placements.clear()
        }
        save()
    }
}
