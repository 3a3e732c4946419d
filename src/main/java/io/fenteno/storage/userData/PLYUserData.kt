/*
 * Holds a user's stored state (attributes plus string-keyed maps of offerings, screens,
 * placements, A/B tests and campaigns) and derives summaries from it. The extension functions only
 * read these maps: they project campaign fields, find the latest placement or screen entry, and
 * sum screen counters. Screen lookups compare date strings by character order, so they find the
 * latest one only when all dates share one sortable format.
 */
package io.fenteno.storage.userData

import kotlinx.serialization.Serializable

/**
 * Empty defaults let kotlinx.serialization decode data that lacks any of these fields.
 */
@Serializable
internal data class PLYUserData(
    val userAttributes: List<PLYUserAttribute> = arrayListOf(),
    val offerings: Map<String, PLYDynamicOffering> = mutableMapOf(),
    val screens: Map<String, PLYScreenEntity> = mutableMapOf(),
    val placements: Map<String, PLYPlacementEntity> = mutableMapOf(),
    val abTests: Map<String, PLYABTestEntity> = mutableMapOf(),
    val campaigns: Map<String, PLYCampaignEntity> = mutableMapOf()
)

internal fun PLYUserData.getCampaignsDisplayCounts(): Map<String, Int> {
    return campaigns.mapValues { it.value.displayCount }
}

/**
 * Campaigns without a first display date are dropped, so the map may have fewer keys than
 * campaigns; the !! runs only after the null filter.
 */
internal fun PLYUserData.getCampaignsFirstDisplayDates(): Map<String, String> {
    return campaigns.mapValues { it.value.firstDisplayDate }
        .filterValues { it != null }
        .mapValues { it.value!! }
}

/**
 * Unlike first dates, nulls are kept here, so every campaign key appears.
 */
internal fun PLYUserData.getCampaignsLastDisplayDates(): Map<String, String?> {
    return campaigns.mapValues { it.value.lastDisplayDate }
}

internal fun PLYUserData.getCampaignsLastDisplayedSessionNumbers(): Map<String, Int> {
    return campaigns.mapValues { it.value.lastSessionNumber }
}

internal fun PLYUserData.getLastPlacementConverted(): String? {
    return this.placements
        .values
        .filter { it.lastConversionDate != null }
        .maxByOrNull { it.lastConversionDate!! }
        ?.internalId
}

/**
 * Expects each placement to have a lastDisplayDate; with no placements the result is null.
 */
internal fun PLYUserData.getLastPlacementDisplayed(): String? {
    return this.placements
        .values
        .maxByOrNull { it.lastDisplayDate!! }
        ?.internalId
}

/**
 * Each converted screen is ranked by the last entry of convertedDates, not by the largest entry.
 */
internal fun PLYUserData.getLastPresentationConverted(): PLYScreenEntity? {
    return this.screens
        .values
        .filter { it.convertedDates.isNotEmpty() }
        .maxByOrNull { it.convertedDates.lastOrNull() ?: "" }
}

internal fun PLYUserData.getLastPresentationConvertedAt(): String? {
    return this.getLastPresentationConverted()?.convertedDates?.lastOrNull()
}

internal fun PLYUserData.getLastPresentationDismissed(): PLYScreenEntity? {
    return this.screens
        .values
        .filter { it.lastDismissDate != null }
        .maxByOrNull { it.lastDismissDate ?: ""  }
}

internal fun PLYUserData.getLastPresentationDismissedAt(): String? {
    return this.getLastPresentationDismissed()?.lastDismissDate
}

internal fun PLYUserData.getLastPresentationDisplayed(): PLYScreenEntity? {
    return this.screens
        .values
        .maxByOrNull { it.lastDisplayDate!! }
}

internal fun PLYUserData.getLastPresentationDisplayedAt(): String? {
    return this.getLastPresentationDisplayed()?.lastDisplayDate
}

/**
 * Both counters return 0 when there are no screens.
 */
internal fun PLYUserData.getNumberOfPresentationsDismissed(): Int {
    return this.screens
        .values
        .sumOf { it.dismissCount }
}

internal fun PLYUserData.getNumberOfPresentationsDisplayed(): Int {
    return this.screens
        .values
        .sumOf { it.displayCount }
}
