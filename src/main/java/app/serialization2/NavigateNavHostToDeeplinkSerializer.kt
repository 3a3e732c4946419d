/*
 * Reads and writes OnNavigateNavHostToDeeplink in two JSON shapes. One is the default serialized
 * form; the other is a keyed form whose key is OnNavigateNavHostToDeeplink(<ref>) and whose value
 * is the link. The object wraps one PolymorphicJsonSerializer and forwards every DataKey member to
 * it, so validity, encoding, decoding, descriptor and serial name all come from that single
 * instance.
 */
package app.serialization2

import app.textdata.TextData
import json.polymorphic.DataKey
import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.decodeSerializedWithDefaults
import json.polymorphic.defaultMatcher
import json.polymorphic.newKeyMatcher
import json.polymorphic.singleChildDecoder
import jsonhelpers.unquoted
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import semantics.OnNavigateNavHostToDeeplink

object NavigateNavHostToDeeplinkSerializer: DataKey<OnNavigateNavHostToDeeplink> {

    /**
     * The final lambda widens validity. An element passes when the key's default matcher accepts
     * it or when it has the deeplink key, for example {"OnNavigateNavHostToDeeplink(\"home\")":
     * ...}.
     */
    private val serializer = PolymorphicJsonSerializer(
        decodeSerializedWithDefaults(
            "OnNavigateNavHostToDeeplink",
            OnNavigateNavHostToDeeplink.serializer()
        ),
        listOf(
            singleChildDecoder(
                "OnNavigateNavHostToDeeplink",
                { _: Json, _: OnNavigateNavHostToDeeplink -> buildJsonObject { } },
                listOf({ json: Json, deeplink: String, location: JsonElement ->
                    // The key's argument is the nav host's ref.
                    val textData = json.decodeFromString<TextData>(deeplink.unquoted)

                    // The value under the matched key is the link to navigate to, decoded as TextData.
                    val screenNavigateEvent = json.decodeFromJsonElement<TextData>(location)

                    // The ref comes from the key and the link from the value, so the keyed form
                    // needs both; the writer for this form emits an empty object.
                    OnNavigateNavHostToDeeplink(
                        ref = textData,
                        link = screenNavigateEvent
                    )
                }),
                deeplinkMatcher()
            )
        ),
        { key: DataKey<*>, element: JsonElement ->
            key.defaultMatcher(element) || deeplinkMatcher().matches(element)
        }
    )

    /**
     * Answers through the combined check above, so the keyed form also counts as valid.
     */
    override fun isValid(element: JsonElement): Boolean {
        return serializer.isValid(element)
    }

    override fun serialize(encoder: Encoder, value: OnNavigateNavHostToDeeplink) {
        serializer.serialize(encoder, value)
    }

    override fun deserialize(decoder: Decoder): OnNavigateNavHostToDeeplink {
        return serializer.deserialize(decoder)
    }

    override val descriptor: SerialDescriptor
        get() = serializer.descriptor

    override val serialName: String
        get() = serializer.serialName

    /** The keyed form's key: `OnNavigateNavHostToDeeplink(<nav host ref>)`. */
    private fun deeplinkMatcher() = newKeyMatcher("OnNavigateNavHostToDeeplink(", ")")
}
