/*
 * Holds one value of MainDataStoreState's menuItemIndicatorStates map, with the same three fields
 * as that class's legacy flat properties under snake_case keys.
 */
package app.datastore2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Any missing key decodes to zero or false.
 */
@Serializable
@SerialName("com.quarato.feature.main.domain.entities.datastore.MenuItemIndicatorPersistence")
data class MenuItemIndicatorPersistence(
    @SerialName("version_code")
    val versionCode: Long = 0L,
    @SerialName("has_opened_menu")
    val hasOpenedMenu: Boolean = false,
    @SerialName("has_tapped_entry")
    val hasTappedEntry: Boolean = false,
)
