/*
 * Lists the scroll descriptors. Scroll is read from `isVertical`. VerticalScroll and
 * HorizontalScroll are each registered twice: once as a constant and once as a decodeWith entry.
 */
package app.ui.modifier

import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.decodeWith
import json.polymorphic.discriminatedConstant
import modifier.ContentModifiers
import modifier.Modifier

private val scrollDescriptor: PolymorphicJsonSerializer<Modifier> = decodeWith(
  id = "Scroll",
  encoder = ScrollEncoder,
  decoders = listOf(ScrollIsVerticalDecoder),
)

/**
 * In both forms, VerticalScroll maps to createFullSize and HorizontalScroll to createDefault, so
 * the two registrations for a name yield the same modifier.
 */
internal val scrollDescriptors = listOf(
  scrollDescriptor,
  discriminatedConstant("VerticalScroll", ContentModifiers.createFullSize()),
  discriminatedConstant("HorizontalScroll", ContentModifiers.createDefault()),
  decodeWith(
    id = "VerticalScroll",
    encoder = VerticalScrollEncoder,
    decoders = listOf(VerticalScrollDefaultProvider),
  ),
  decodeWith(
    id = "HorizontalScroll",
    encoder = HorizontalScrollEncoder,
    decoders = listOf(HorizontalScrollDefaultProvider),
  ),
)
