package io.fenteno.storage.userData

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a missing key, or even an empty object, decodes to empty
 * collections.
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
