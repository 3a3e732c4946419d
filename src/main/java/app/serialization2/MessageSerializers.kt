/*
 * Holds the DataKeys for the built-in MsgFactory variants that MessageFactorySerializer puts into
 * its selector list. Combined is a hand-built PolymorphicJsonSerializer that nests other factories
 * as a JSON list, and NoOp is a discriminated constant. The button, deeplink and bar-colour
 * variants use PolymorphicDecoders, either with hand-written TextData encoders and decoders or
 * with each class's generated serializer.
 */
package app.serialization2

import app.textdata.TextData
import kotlinx.serialization.serializer
import json.polymorphic.DataKey
import json.polymorphic.DiscriminatedConstants
import json.polymorphic.PolymorphicDecoders
import json.polymorphic.PolymorphicJsonSerializer
import jsonhelpers.isTypeEqual
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import semantics.CombinedMsgFactory
import semantics.MsgFactory
import semantics.NoOp
import semantics.OnButtonClicked as OnButtonClickedFactory
import semantics.OnNavigateToDeeplink
import semantics.OnSetNavigationBarColor
import semantics.OnSetStatusBarColor
import semantics.OnSetSystemBarsColor

object MessageSerializers {
    /**
     * Encodes a CombinedMsgFactory as a JSON array of its factories, each written by the module's
     * MsgFactory serializer. Nested factories, including other Combined ones, therefore go through
     * the same polymorphic dispatch.
     */
    val combinedDescriptor: PolymorphicJsonSerializer<MsgFactory> = PolymorphicJsonSerializer(
        serialName = "Combined",
        descriptor = buildClassSerialDescriptor("Combined"),
        serializer = { json, value ->
            val list = (value as CombinedMsgFactory).value
            json.encodeToJsonElement(
                ListSerializer(json.serializersModule.serializer<MsgFactory>()),
                list,
            )
        },
        deserializers = listOf(
            { json, element ->
                val factories = (element as? JsonObject)?.get("value")?.let {
                    // The object form reads the list under "value". A missing key or a non-object
                    // element gives null, leaving the next deserializer to read the element itself
                    // as the list.
                    json.decodeFromJsonElement(
                        ListSerializer(json.serializersModule.serializer<MsgFactory>()),
                        it,
                    )
                }

                if (factories != null) {
                    CombinedMsgFactory(factories)
                } else null
            },
            { json, element ->
                val factories = json.decodeFromJsonElement(
                    ListSerializer(json.serializersModule.serializer<MsgFactory>()),
                    element,
                )

                // A bare JSON array is decoded directly, which matches the array form the
                // serializer above writes.
                CombinedMsgFactory(
                    factories,
                )
            },
        ),
        validator = JsonObjectMatcher,
    )

    /**
     * Binds the discriminator "NoOp" to the single NoOp instance.
     */
    val noOpDescriptor = DiscriminatedConstants.discriminatedConstant(
        "NoOp",
        NoOp,
    )

    /**
     * Writes only the button's TextData name; reading accepts an object with a "name" entry or the
     * bare TextData.
     */
    val buttonClickDescriptor = PolymorphicDecoders.decodeWith<MsgFactory, OnButtonClickedFactory>(
        discriminatorValue = "OnButtonClicked",
        encodeToJsonElement = { json, value ->
            json.encodeToJsonElement(
                json.serializersModule.serializer<TextData>(),
                value.name,
            )
        },
        decoders = listOf(
            { json, element ->
                (element as? JsonObject)?.get("name")?.let {
                    // Yields null when the element is not an object or lacks "name", so the
                    // whole-element decoder below handles the bare form.
                    OnButtonClickedFactory(
                        name = json.decodeFromJsonElement(
                            json.serializersModule.serializer<TextData>(),
                            it,
                        ),
                    )
                }
            },
            { json, element ->
                OnButtonClickedFactory(
                    name = json.decodeFromJsonElement(
                        json.serializersModule.serializer<TextData>(),
                        element,
                    ),
                )
            },
        ),
    )

    /**
     * Follows the same pattern as the button key, but the TextData travels under "link" in the
     * object form.
     */
    val deeplinkDescriptor = PolymorphicDecoders.decodeWith<MsgFactory, OnNavigateToDeeplink>(
        discriminatorValue = "OnNavigateToDeeplink",
        encodeToJsonElement = { json, value ->
            json.encodeToJsonElement(
                json.serializersModule.serializer<TextData>(),
                value.link,
            )
        },
        decoders = listOf(
            { json, element ->
                (element as? JsonObject)?.get("link")?.let {
                    OnNavigateToDeeplink(
                        link = json.decodeFromJsonElement(
                            json.serializersModule.serializer<TextData>(),
                            it,
                        ),
                    )
                }
            },
            { json, element ->
                OnNavigateToDeeplink(
                    link = json.decodeFromJsonElement(
                        json.serializersModule.serializer<TextData>(),
                        element,
                    ),
                )
            },
        ),
    )

    /**
     * The three bar-colour keys send both directions to each class's generated serializer instead
     * of hand-written lambdas.
     */
    val statusBarColorDescriptor = PolymorphicDecoders.decodeSerialized<MsgFactory, OnSetStatusBarColor>(
        discriminatorValue = "OnSetStatusBarColor",
        OnSetStatusBarColor.serializer(),
    )

    val navigationBarColorDescriptor = PolymorphicDecoders.decodeSerialized<MsgFactory, OnSetNavigationBarColor>(
        discriminatorValue = "OnSetNavigationBarColor",
        OnSetNavigationBarColor.serializer(),
    )

    val systemBarsColorDescriptor = PolymorphicDecoders.decodeSerialized<MsgFactory, OnSetSystemBarsColor>(
        discriminatorValue = "OnSetSystemBarsColor",
        OnSetSystemBarsColor.serializer(),
    )

    /**
     * Returns true for a JsonArray or a JsonObject whose type is the key's serial name.
     */
    private object JsonObjectMatcher : (DataKey<*>, JsonElement) -> Boolean {
        // Since && binds tighter than ||, any JsonArray passes without a type check, so a bare
        // list is accepted as Combined. An object passes only when its type matches, for example
        // "Combined" for combinedDescriptor.
        override fun invoke(key: DataKey<*>, element: JsonElement): Boolean =
            element is JsonArray || element is JsonObject && element.isTypeEqual(key.serialName)
    }
}
