/*
 * Holds persisted state as one kotlinx.serialization record; every property has a default, so
 * stored data lacking a key decodes to that default.
 */
package app.datastore2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.permission3.PermissionData

@Serializable
@SerialName("com.quarato.feature.main.domain.entities.datastore.MainDataStoreState")
data class MainDataStoreState(
    val permissionData: PermissionData = PermissionData.DEFAULT,
    val changeLocationTooltipShowCount: Int = 0,
    @SerialName("menu_item_dot_states")
    val menuItemIndicatorStates: Map<String, MenuItemIndicatorPersistence> = emptyMap(),
    @SerialName("dorbeToFeatureVersionCode")
    val legacyDorbeToVersionCode: Long = 0L,
    @SerialName("hasOpenedMenuSinceDorbeToFeature")
    val legacyHasOpenedMenuSinceDorbeTo: Boolean = false,
    @SerialName("hasTappedDorbeToEntry")
    val legacyHasTappedDorbeToEntry: Boolean = false,
)
