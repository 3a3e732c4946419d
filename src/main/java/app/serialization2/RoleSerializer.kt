/*
 * Reads and writes RoleWrapper under the key "Role". The encoder writes only the wrapped Role. The
 * decoders accept either an object whose "role" entry holds the Role or a bare Role element. Each
 * DataKey member forwards to the single serializer from decodeWithDefaults.
 */
package app.serialization2

import json.polymorphic.DataKey
import json.polymorphic.decodeWithDefaults
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import semantics.Role
import semantics.RoleWrapper

object RoleSerializer: DataKey<RoleWrapper> {
    private val serializer = decodeWithDefaults<RoleWrapper>(
        key = "Role",
        encoder = { json: Json, value: RoleWrapper ->
            val role = value.role
            json.encodeToJsonElement<Role>(role)
        },
        decoders = listOf(
            { json: Json, element: JsonElement ->
                val jsonObject = element as? JsonObject

                // Null when the element isn't an object or lacks "role", so this decoder produces
                // no wrapper for such input.
                val valuePlusKey = jsonObject?.get("role")
                val value = valuePlusKey
                    ?.let { value->
                        json.decodeFromJsonElement<Role>(value)
                    }
                // A "role" entry that fails to decode as Role throws rather than giving null.
                value?.let {
                    RoleWrapper(it)
                }
            },
            { json: Json, element: JsonElement ->
                val value = json.decodeFromJsonElement<Role>(element)
                // Matches the encoder's output, which has no "role" wrapper.
                RoleWrapper(value)
            }
        )
    )

    override fun isValid(element: JsonElement): Boolean {
        return serializer.isValid(element)
    }

    override fun serialize(encoder: Encoder, value: RoleWrapper) {
        serializer.serialize(encoder, value)
    }

    override fun deserialize(decoder: Decoder): RoleWrapper {
        return serializer.deserialize(decoder)
    }

    override val descriptor: SerialDescriptor
        get() = serializer.descriptor

    override val serialName: String
        get() = serializer.serialName
}
