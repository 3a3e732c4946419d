/*
 * Declares the Size serializer and a list of size descriptors. The list holds fill presets taken
 * from AlignmentPresets, plus width and height forms.
 */
package app.ui.modifier

import json.polymorphic.decodeSerialized
import json.polymorphic.discriminatedConstant
import modifier.AlignmentPresets
import modifier.SizeModifier

val sizeDescriptor = decodeSerialized(
  "Size",
  SizeModifier.serializer(),
)

/**
 * The width and height entries reuse SizeModifier's serializer but add decoders that read the
 * whole element as one dimension.
 */
internal val sizeDescriptors = listOf(
  sizeDescriptor,
  discriminatedConstant("fillParentMaxSize", AlignmentPresets.getSecond()),
  discriminatedConstant("fillParentMaxWidth", AlignmentPresets.getThird()),
  discriminatedConstant("fillParentMaxHeight", AlignmentPresets.getFirst()),
  decodeSerialized(
    serialName = "width",
    serializer = SizeModifier.serializer(),
    decoders = listOf(WidthDecoder),
  ),
  decodeSerialized(
    serialName = "height",
    serializer = SizeModifier.serializer(),
    decoders = listOf(HeightDecoder),
  ),
)
