/*
 * Holds an IP geolocation lookup result as a serializable data class, with helpers that convert it
 * to and from JSON using a Json instance the caller supplies.
 */
package com.free.base.bean

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Every field has a default, so keys absent from the input decode as null or 0.0 rather than
 * failing.
 */
@Serializable
data class IPApiBean(
    val `as`: String? = null,
    val city: String? = null,
    val country: String? = null,
    val countryCode: String? = null,
    val isp: String? = null,
    val lat: Double = 0.0,
    val lon: Double = 0.0,
    val org: String? = null,
    val query: String? = null,
    val region: String? = null,
    val regionName: String? = null,
    val status: String? = null,
    val timezone: String? = null,
    val zip: String? = null
) {
    companion object {
        fun fromJson(json: Json, jsonStr: String): IPApiBean = json.decodeFromString(serializer(), jsonStr)

        /**
         * Stringifying the intermediate JsonElement always yields compact JSON, even if the
         * supplied Json enables pretty printing.
         */
        fun toJson(json: Json, data: IPApiBean): String =
            json.encodeToJsonElement(serializer(), data).toString()
    }
}
