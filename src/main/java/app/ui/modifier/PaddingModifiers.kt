/*
 * Registers the Padding serial name with three decoders: one for bare primitives, one for `all`
 * objects and one for per-axis objects.
 */
package app.ui.modifier

import json.polymorphic.decodeSerialized
import modifier.PaddingModifier

val paddingDescriptor = decodeSerialized(
  "Padding",
  PaddingModifier.serializer(),
  decoders = listOf(
    PaddingSingleValueDecoder,
    PaddingAllDecoder,
    PaddingAxesDecoder,
  ),
)
