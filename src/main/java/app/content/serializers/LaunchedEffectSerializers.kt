/*
 * Decodes LaunchedEffect entries in two shapes. One is a plain "LaunchedEffect" entry, read with
 * the generated serializer plus defaults. The other is a key of the form
 * LaunchedEffect(condition), where the part in parentheses is the condition and the entry's value
 * is the action. Both are exposed as the effect children list, and a combined "Effect" serializer
 * chooses the encoder for a given effect.
 */
package app.content.serializers

import action.Action
import app.dynamiccontent.entity.Effect
import app.dynamiccontent.entity.LaunchedEffect
import arguments.ArgumentParser
import condition.Condition
import json.polymorphic.MatcherFactories
import json.polymorphic.PolymorphicDecoders
import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.SingleChildDecoders
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement

object LaunchedEffectSerializers {

    private val launchedEffectSerializer = PolymorphicDecoders.decodeWithDefaults(
        serialName = "LaunchedEffect",
        serializer = LaunchedEffect.serializer()
    )

    /**
     * The keyed form turns the key into a JSON string with ArgumentParser.parseJson and decodes
     * that string as a Condition, while the entry's value decodes as the Action. Encoding through
     * this child writes an empty JSON object.
     */
    private val effectChildren = listOf(
        launchedEffectSerializer,
        SingleChildDecoders.singleChildDecoder(
            "LaunchedEffect(condition)",
            { _: Json, _: LaunchedEffect -> buildJsonObject { } },
            listOf({ json: Json, key: String, element: JsonElement ->
                LaunchedEffect(
                    json.decodeFromString<Condition>(ArgumentParser.parseJson(key)),
                    json.decodeFromJsonElement<Action>(element)
                )
            }),
            MatcherFactories.newKeyMatcherWithDefaults("LaunchedEffect(", ")")
        )
    )

    /**
     * This public alias of the children list is what ViewGroupChildSerializer splices into its own
     * children.
     */
    val effectSerializers = effectChildren

    /**
     * Every effect is encoded through launchedEffectSerializer, the plain form, never through the
     * keyed form.
     */
    val effectSerializer: PolymorphicJsonSerializer<Effect> = PolymorphicJsonSerializer(
        serialName = "Effect",
        children = effectSerializers,
        descriptorSelector = { effect: Effect ->
            when (effect) {
                is LaunchedEffect -> launchedEffectSerializer
            }
        }
    )
}
