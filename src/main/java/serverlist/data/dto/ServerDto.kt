/*
 * Serializable server entry whose snake_case keys map to properties. When a key is absent, load
 * becomes 0 and services becomes null, and ServicesSerializer decodes services into
 * ServiceProtocol values.
 */
package serverlist.data.dto

import app.model2.ServiceProtocol
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializers.ServicesSerializer

/**
 * The serial name is set explicitly, so it does not follow this Kotlin package and class name.
 */
@Serializable
@SerialName("com.quarato.feature.serverlist.data.dto.ServerDto")
data class ServerDto(
    @SerialName("country")
    val country: String,
    @SerialName("country_name")
    val countryName: String,
    @SerialName("alias_name")
    val aliasName: String,
    @SerialName("host")
    val host: String,
    @SerialName("password")
    val password: String,
    @SerialName("load")
    val load: Int = 0,
    @SerialName("services")
    @Serializable(with = ServicesSerializer::class)
    val services: List<ServiceProtocol>? = null
)
