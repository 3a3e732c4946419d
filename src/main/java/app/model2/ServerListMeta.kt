/*
 * Holds serializable metadata for a server list: three version strings, a generation timestamp and
 * the conditions it was generated under, with each property read from and written to a snake_case
 * key.
 */
package app.model2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(value = "com.example.feature.serverlist.domain.entity.servers.ServerListMeta")
data class ServerListMeta(
    @SerialName(value = "config_version")
    val configVersion: String,
    @SerialName(value = "rules_version")
    val rulesVersion: String,
    @SerialName(value = "service_rules_version")
    val serviceRulesVersion: String,
    @SerialName(value = "generation_ts")
    val generationTimestamp: Long,
    @SerialName(value = "generation_conditions")
    val generationConditions: GenerationConditions,
) {
    companion object {
        @JvmStatic
        val EMPTY = ServerListMeta(
            configVersion = "",
            rulesVersion = "",
            serviceRulesVersion = "",
            generationTimestamp = 0,
            generationConditions = GenerationConditions.empty
        )
    }

}
