/*
 * Decides whether the user may see a campaign and runs a trigger's actions for the campaigns that
 * pass. An app-start event picks the first trigger whose event name matches it. The campaign
 * privacy setting is checked next, then the trigger's campaign ids pick campaigns from the given
 * list. Each campaign must pass four checks in a fixed order: date range, exposure window,
 * impression cap and frequency cap. The checks read the user's stored per-campaign record, such as
 * display count and last display.
 */
package io.fenteno.managers

import androidx.lifecycle.g_2
import io.fenteno.common.PLYCoroutineScope
import io.fenteno.common.start
import io.fenteno.ext.PLYEvent
import io.fenteno.ext.PLYLogger
import io.fenteno.models.ExposureUnit
import io.fenteno.models.FrequencyUnit
import io.fenteno.models.ImpressionUnit
import io.fenteno.models.PLYCampaign
import io.fenteno.models.PLYTrigger
import io.fenteno.storage.userData.PLYUserDataStorage
import io.fenteno.views.presentation.models.Action
import io.fenteno.views.toDate
import kotlinx.coroutines.SupervisorJob
import java.util.Date

object PLYCampaignManager : PLYCoroutineScope, g_2 {
    /**
     * A campaign with no stored record has a display count of 0, so it passes the impression
     * check; the first failing check returns false.
     */
    fun isEligibleForCampaign(
        campaign: PLYCampaign,
        currentDate: Date = Date()
    ): Boolean {
        val campaignUserData = PLYUserDataStorage.getCampaignEntity(campaign.publicId)
        val displayCount = campaignUserData?.displayCount ?: 0

        if (!isCampaignStatusActive(campaign, currentDate)) return false
        if (!isWithinExposureWindow(campaign, currentDate)) return false
        if (!isWithinImpressionCap(campaign, displayCount)) return false
        if (!isWithinFrequencyCap(campaign, currentDate)) return false

        return true
    }

    internal fun isCampaignStatusActive(
        campaign: PLYCampaign,
        currentDate: Date
    ): Boolean {
        val startDate = campaign.startDate?.toDate()
        val endDate = campaign.endDate?.toDate()

        // Both bounds are inclusive, and a campaign with neither a start nor an end date is never
        // active.
        return when {
            startDate != null && endDate != null -> startDate <= currentDate && currentDate <= endDate
            startDate == null && endDate != null -> currentDate <= endDate
            startDate != null && endDate == null -> startDate <= currentDate
            else -> false
        }
    }

    internal fun isWithinExposureWindow(
        campaign: PLYCampaign,
        currentDate: Date
    ): Boolean {
        // This reads storage again rather than reusing the record loaded in isEligibleForCampaign.
        val firstDisplayDate = PLYUserDataStorage.getCampaignEntity(campaign.publicId)?.firstDisplayDate?.toDate()

        campaign.exposureWindow?.let { exposureWindow ->
            firstDisplayDate?.let { firstDate ->
                val endDate = when (exposureWindow.unit) {
                    // The window starts at the first display and lasts value seconds, so a value
                    // of 3600 ends it one hour after the first display.
                    ExposureUnit.SECONDS -> Date(firstDate.time + exposureWindow.value * 1000)
                }
                return firstDate.time <= currentDate.time && currentDate.time <= endDate.time
            }
        }
        // A campaign that has never been shown passes, so its window only starts counting at the
        // first display.
        return true // No exposure window set or not displayed yet, so it is considered active
    }

    internal fun isWithinFrequencyCap(
        campaign: PLYCampaign,
        currentDate: Date
    ): Boolean {
        // A campaign with no stored record has never been shown, so no frequency cap can apply
        // yet.
        val campaignEntity = PLYUserDataStorage.getCampaignEntity(campaign.publicId) ?: return true

        return campaign.frequencyCap?.let { cap ->
            val elapsed = when (cap.unit) {
                // The elapsed value counts app sessions since the last display. With a cap of 3
                // and a last display in session 5, session 8 passes (8 - 5 = 3) and session 7 does
                // not.
                FrequencyUnit.APP_SESSIONS -> {
                    val currentSessionNumber = PLYSessionManager.getNumberOfAppSessions()
                    val lastSessionNumber = campaignEntity.lastSessionNumber
                    (currentSessionNumber - lastSessionNumber).toLong()
                }

                FrequencyUnit.SECONDS -> {
                    // This return exits the whole method with true when no last display date is
                    // stored.
                    val lastDisplayDate = campaignEntity.lastDisplayDate?.toDate() ?: return true
                    val elapsedTime = currentDate.time - lastDisplayDate.time
                    // Integer division truncates, so 59999 ms counts as 59 seconds and still fails
                    // a cap of 60.
                    elapsedTime / 1000 // Convert milliseconds to seconds
                }
            }
            // The cap is reached once the elapsed amount is at least the cap value.
            cap.value <= elapsed
        } ?: true // Consider it active if no cap is set
    }

    internal fun isWithinImpressionCap(
        campaign: PLYCampaign,
        displayCount: Int
    ): Boolean {
        return campaign.impressionCap?.let { cap ->
            when (cap.unit) {
                // The comparison is strict, so a cap of 3 allows displays while the count is 0, 1
                // or 2.
                ImpressionUnit.DISPLAYS -> displayCount < cap.value
            }
        } ?: true // Consider it active if no cap is set
    }

    suspend fun processEvent(
        event: PLYEvent,
        triggers: List<PLYTrigger>,
        campaigns: List<PLYCampaign>,
    ) {
        // The predicate ignores the trigger and tests only the event. Any event that is not
        // AppStarted therefore empties the list, and nothing runs.
        val trigger = triggers
            .filter { event is PLYEvent.AppStarted } // only app start events are handled
            .firstOrNull { it.event == event.name }

        trigger?.let {
            // check privacy settings
            if (PLYManager.privacyManager.disallowCampaigns()) {
                PLYLogger.d("Trigger matched for event: ${event.name} but privacy settings disallows campaigns", IllegalStateException("Privacy settings disallows campaigns"))
                // This return leaves processEvent, so no campaign is checked or shown while the
                // user disallows campaigns.
                return
            }
            PLYLogger.d("Trigger matched for event: ${event.name}")

            processTrigger(it, campaigns)
        }
    }

    suspend fun processTrigger(
        trigger: PLYTrigger,
        campaigns: List<PLYCampaign>,
    ) {
        // A trigger with no event name does nothing.
        trigger.event?.let { event ->
            val matchingCampaigns = campaigns
                .asSequence()
                .filter { trigger.campaignsId.contains(it.publicId) }
                .filter { isEligibleForCampaign(it) }
                .toList()

            if (matchingCampaigns.isEmpty()) {
                return
            }

            // Actions run only when at least one campaign passed.
            executeActions(event, trigger.actions, matchingCampaigns)
        }
    }

    suspend fun executeActions(
        event: String,
        actions: List<Action>,
        campaigns: List<PLYCampaign>,
    ) {
        // Actions start in list order, and each one gets the same event name and the ids of all
        // matching campaigns.
        actions.forEach { action ->
            action.start(event, campaigns.map { it.publicId })
        }
    }

    /**
     * With a SupervisorJob, one failed child coroutine does not cancel the others in this scope.
     */
    override val job = SupervisorJob()
}
