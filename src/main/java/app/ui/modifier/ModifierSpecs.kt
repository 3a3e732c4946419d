package app.ui.modifier

import json.polymorphic.decodeSerialized
import modifier.GraphicsLayerModifier
import modifier.PainterModifier
import modifier.ScrollingLayoutModifier

/** A graphics layer in full: {"GraphicsLayer": {"alpha": .., "shape": .., "clip": .., ...}}. */
object GraphicsLayerModifierSpec {
    val descriptor = decodeSerialized("GraphicsLayer", GraphicsLayerModifier.serializer())
}

/** A scrolling layout, written as the Scroll form reads it: {"Scroll": {"isVertical": ..}}. */
object ScrollingLayoutModifierSpec {
    val descriptor = decodeSerialized("Scroll", ScrollingLayoutModifier.serializer())
}

/** A painter drawn as the element's content: {"Paint": {"painter": .., "contentScale": .., "colorFilter": ..}}. */
object PainterModifierSpec {
    val descriptor = decodeSerialized("Paint", PainterModifier.serializer())
    val descriptors = listOf(descriptor)
}
