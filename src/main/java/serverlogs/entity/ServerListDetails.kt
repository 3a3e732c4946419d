/*
 * Serializable record of a server list's version, rules and service rules versions and generation
 * timestamp; every field is required, with no defaults.
 */
package serverlogs.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.serverlogs.domain.entity.ServerListDetails")
data class ServerListDetails(
    @SerialName("version")
    val version: String,
    @SerialName("rules_version")
    val rulesVersion: String,
    @SerialName("service_rules_version")
    val serviceRulesVersion: String,
    @SerialName("generation_ts")
    val generationTimestamp: Long
)
