/*
 * Remote config for the change-location tooltip, decoded from snake_case keys; neither field has a
 * default, so both keys must be present to decode.
 */
package app.featureflags2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.main.domain.entities.remoteconfig.ChangeLocationTooltipConfig")
data class ChangeLocationTooltipConfig(
    @SerialName(value = "tooltip_count")
    val toolTipCount: Int,
    @SerialName(value = "whitelisted_locales")
    val whitelistedLocales: List<String>
) {
    companion object {
        /**
         * Fallback config: zero tooltips, and only the "en" locale whitelisted.
         */
        val default: ChangeLocationTooltipConfig = ChangeLocationTooltipConfig(toolTipCount = 0, whitelistedLocales = listOf("en"))
    }
}
