/*
 * Decodes clickable modifiers from a JSON object and encodes modifiers through the serializers
 * module's Modifier serializer, under the "Clickable" discriminator. Decoding reads each field
 * into its own type and then builds the result with ModifierBuilder.build. onClick is required,
 * while indication, enabled, onClickLabel and role are optional; some fall back to defaults and
 * others are passed on as null.
 */
package app.ui.modifier

import ui.condition.Condition
import app.settings2.IndicationBase
import app.settings2.StateFactory
import app.textdata.TextData
import app.textdata.Default
import graphics.Color2
import json.polymorphic.PolymorphicDecoders
import json.polymorphic.PolymorphicJsonSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.serializer
import modifier.Modifier
import modifier.ModifierBuilder
import semantics.Role
import semantics.SemanticsAction

object ClickableModifierSpec {

    /**
     * A [PolymorphicJsonSerializer] that knows how to serialize & deserialize [Modifier].
     */
    val descriptor: PolymorphicJsonSerializer<Modifier> = PolymorphicDecoders.decodeWith(
        discriminator = "Clickable",
        encoder = ClickableEncoder::encode,
        decoders = listOf(
            ClickableDecoder::decode,
        ),
    )

    /**
     * Decodes [Modifier] from a JSON clickable modifier representation.
     */
    private object ClickableDecoder {

        fun decode(json: Json, element: JsonElement): Modifier {
            // A non-object element fails here with ClassCastException, since this is the only
            // decoder listed for Clickable.
            val fields = element as JsonObject

            val indicationElement = fields["indication"]
            val enabledElement = fields["enabled"]
            val onClickLabelElement = fields["onClickLabel"]
            val roleElement = fields["role"]
            // The required onClick check runs before any field is decoded, so a missing onClick
            // throws first.
            val onClickActionDataElement = fields["onClick"] ?: throw SerializationException("Missing \"onClick\" data")

            return ModifierBuilder.build(
                indication = indicationElement?.let {
                    // An absent or JSON null indication falls back to the default ripple,
                    // called once per decode.
                    json.decodeFromJsonElement(
                        deserializer = json.serializersModule.serializer<IndicationBase>().nullable,
                        element = indicationElement,
                    )
                } ?: StateFactory.create(true, Color2.Defaults.standard),
                enabled = enabledElement?.let {
                    // An absent or JSON null enabled value stays null and is handed to
                    // ModifierBuilder.build as such; no default condition is chosen here.
                    json.decodeFromJsonElement(
                        deserializer = json.serializersModule.serializer<Condition>().nullable,
                        element = enabledElement,
                    )
                },
                onClickLabel = onClickLabelElement?.let {
                    // A missing or null label becomes TextData.Default rather than null.
                    json.decodeFromJsonElement(
                        deserializer = json.serializersModule.serializer<TextData>().nullable,
                        element = onClickLabelElement,
                    )
                } ?: TextData.Default,
                role = roleElement?.let {
                    // Role uses its own generated serializer rather than a module lookup and, like
                    // enabled, may be passed on as null.
                    json.decodeFromJsonElement(
                        deserializer = Role.serializer().nullable,
                        element = roleElement,
                    )
                },
                onClick = json.decodeFromJsonElement(
                    deserializer = json.serializersModule.serializer<SemanticsAction>(),
                    element = onClickActionDataElement,
                ),
            )
        }
    }

    /**
     * Encodes [Modifier] as a JSON clickable modifier representation.
     */
    private object ClickableEncoder {

        /**
         * Encoding goes to whatever Modifier serializer the Json's serializers module holds,
         * looked up again on each call.
         */
        fun encode(json: Json, modifier: Modifier): JsonElement {
            return json.encodeToJsonElement(
                json.serializersModule.serializer<Modifier>(),
                modifier
            )
        }
    }

}
