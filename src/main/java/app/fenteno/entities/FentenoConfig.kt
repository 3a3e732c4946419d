/*
 * Serializable config whose "paywall_show_config" list of country thresholds defaults to empty
 * when absent.
 */
package app.fenteno.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FentenoConfig(@SerialName("paywall_show_config") val paywallShowConfig: List<CountryData> = emptyList()) {
    companion object
}
