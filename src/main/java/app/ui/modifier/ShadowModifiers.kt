/*
 * Registers the Shadow id with ShadowEncoder for output and ShadowDecoder as its only decoder.
 */
package app.ui.modifier

import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.decodeWith
import modifier.Modifier

val shadowDescriptor: PolymorphicJsonSerializer<Modifier> = decodeWith(
  id = "Shadow",
  encoder = ShadowEncoder,
  decoders = listOf(ShadowDecoder),
)
