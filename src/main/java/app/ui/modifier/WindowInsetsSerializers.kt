/*
 * Serializes InsetsPaddingModifier in two ways. "windowInsetsPadding" writes the WindowInsets2
 * value itself and reads it back either nested under "insets" or given directly. The remaining
 * entries are constants, and each name stands for a modifier built on one fixed WindowInsets2
 * value, such as "imePadding" for WindowInsets2.ime.
 */
package app.ui.modifier

import app.layout.WindowInsets2
import json.polymorphic.decodeWith
import json.polymorphic.discriminatedConstant
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import modifier.InsetsPaddingModifier

val windowInsetsPaddingSerializer = decodeWith<InsetsPaddingModifier>(
    id = "windowInsetsPadding",
    encoder = { value ->
        encodeToJsonElement<WindowInsets2>(value.insets)
    },
    decoders = listOf(
        { value ->
            (value as? JsonObject)?.get("insets")
                ?.let { InsetsPaddingModifier(decodeFromJsonElement<WindowInsets2>(it)) }
        },
        {
            // Reads the whole value as WindowInsets2. This matches what the encoder above writes,
            // since it emits the bare insets without a wrapping object.
            InsetsPaddingModifier(decodeFromJsonElement<WindowInsets2>(it))
        }
    )
)

/**
 * The parameterised serializer comes first, followed by twelve fixed-value constants.
 */
val windowInsetsSerializers = listOf(
    windowInsetsPaddingSerializer,
    discriminatedConstant("safeDrawingPadding", InsetsPaddingModifier(WindowInsets2.safeDrawing)),
    discriminatedConstant("safeGesturesPadding", InsetsPaddingModifier(WindowInsets2.safeGestures)),
    discriminatedConstant("safeContentPadding", InsetsPaddingModifier(WindowInsets2.safeContent)),
    discriminatedConstant("systemBarsPadding", InsetsPaddingModifier(WindowInsets2.systemBars)),
    discriminatedConstant("displayCutoutPadding", InsetsPaddingModifier(WindowInsets2.displayCutout)),
    discriminatedConstant("statusBarsPadding", InsetsPaddingModifier(WindowInsets2.statusBars)),
    discriminatedConstant("imePadding", InsetsPaddingModifier(WindowInsets2.ime)),
    discriminatedConstant("navigationBarsPadding", InsetsPaddingModifier(WindowInsets2.navigationBars)),

    discriminatedConstant("captionBarPadding", InsetsPaddingModifier(WindowInsets2.captionBar)),
    discriminatedConstant("waterfallPadding", InsetsPaddingModifier(WindowInsets2.waterfall)),
    discriminatedConstant("systemGesturesPadding", InsetsPaddingModifier(WindowInsets2.systemGestures)),
    discriminatedConstant("mandatorySystemGesturesPadding", InsetsPaddingModifier(WindowInsets2.mandatorySystemGestures)),
)
