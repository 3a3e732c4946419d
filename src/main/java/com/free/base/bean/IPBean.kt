/*
 * Models a JSON object with the keys ip, hostname, city, region, country, loc, org and postal,
 * each as a nullable string. The companion converts between that JSON text and the class using a
 * Json instance the caller passes in, so that instance's settings decide parsing behaviour.
 */
package com.free.base.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement

/**
 * Every property defaults to null, so a key absent from the input decodes as null instead of
 * failing.
 */
@Serializable
class IPBean(
    @SerialName("ip")
    val ip: String? = null,
    @SerialName("hostname")
    val hostname: String? = null,
    @SerialName("city")
    val city: String? = null,
    @SerialName("region")
    val region: String? = null,
    @SerialName("country")
    val country: String? = null,
    @SerialName("loc")
    val loc: String? = null,
    @SerialName("org")
    val org: String? = null,
    @SerialName("postal")
    val postal: String? = null,
) {
    companion object {
        fun fromJson(json: Json, jsonStr: String): IPBean {
            // Malformed text or a key of the wrong type makes this throw a serialization
            // exception.
            return json.decodeFromString(jsonStr)
        }

        fun toJson(json: Json, data: IPBean): String {
            // Builds a JsonElement tree first, and its toString renders the JSON text.
            val jsonElement = json.encodeToJsonElement(data)
            return jsonElement.toString()
        }
    }
}
