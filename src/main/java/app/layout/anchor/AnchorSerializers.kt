/*
 * Builds JSON serializers for constraint anchors. Each one decodes a plain string such as
 * "parent.top" by its side suffix, and otherwise decodes through the anchor type's own serializer.
 * The three public functions return shared instances built once at file load. Each instance pairs
 * a list of suffix decoders made by anchorProperty with createSerializer, which wraps them and the
 * type serializer as ordered selectors.
 */
package app.layout.anchor

import app.constraint2.AbsoluteSide
import app.constraint2.ConstraintAnchor
import app.constraint2.ConstraintNames
import app.constraint2.ConstraintRef
import app.constraint2.HorizontalAnchor
import app.constraint2.HorizontalSide
import app.constraint2.VerticalAbsoluteAnchor
import app.constraint2.VerticalAnchor
import app.constraint2.VerticalSide
import json.polymorphic.DiscriminatedDecoder
import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.createPolymorphicSerializer
import json.polymorphic.toSelectors
import kotlinx.serialization.json.JsonPrimitive
import jsonhelpers.QuoteUtil
import kotlinx.serialization.KSerializer

/**
 * Returns the same instance on every call, so callers share one serializer.
 */
fun verticalAnchorSerializer() = verticalSerializer

fun horizontalAnchorSerializer() = horizontalSerializer

fun startEndAnchorSerializer() = startEndSerializer

/**
 * Maps the ".top" and ".bottom" suffixes to HorizontalAnchor values with the matching
 * HorizontalSide, and object input falls back to HorizontalAnchor.serializer().
 */
private val verticalSerializer = createSerializer(
  HorizontalAnchor.serializer(),
  listOf(
    anchorProperty("top") { HorizontalAnchor(it, HorizontalSide.Top) },
    anchorProperty("bottom") { HorizontalAnchor(it, HorizontalSide.Bottom) },
  ),
)

/**
 * Maps the ".absoluteLeft" and ".absoluteRight" suffixes to VerticalAbsoluteAnchor values with the
 * matching AbsoluteSide.
 */
private val horizontalSerializer = createSerializer(
  VerticalAbsoluteAnchor.serializer(),
  listOf(
    anchorProperty("absoluteLeft") { VerticalAbsoluteAnchor(it, AbsoluteSide.AbsoluteLeft) },
    anchorProperty("absoluteRight") { VerticalAbsoluteAnchor(it, AbsoluteSide.AbsoluteRight) },
  ),
)

/**
 * Maps the ".start" and ".end" suffixes to VerticalAnchor values with the matching VerticalSide.
 */
private val startEndSerializer = createSerializer(
  VerticalAnchor.serializer(),
  listOf(
    anchorProperty("start") { VerticalAnchor(it, VerticalSide.Start) },
    anchorProperty("end") { VerticalAnchor(it, VerticalSide.End) },
  ),
)

/**
 * The decoder strips quotes from the string it is handed and turns it into a constraint name. That
 * name is wrapped in a ConstraintRef, and factory then builds the side-specific anchor from the
 * ref.
 */
private fun anchorProperty(name: String, factory: (ConstraintRef) -> ConstraintAnchor) =
  DiscriminatedDecoder(suffix = ".$name") { value: String ->
    factory(ConstraintRef(ConstraintNames.toName(QuoteUtil.unquote(value))))
  }

/**
 * Decoding tries the property decoders first, only for plain strings ("parent.top"), then the plain serializer.
 * Property discrimination is not used, so it always returns "". Encoding always goes through the
 * given serializer.
 */
private fun createSerializer(
  serializer: KSerializer<out ConstraintAnchor>,
  decoders: List<DiscriminatedDecoder>,
): PolymorphicJsonSerializer<ConstraintAnchor> {
  // The outer serializer and the string selector both use the type serializer's serial name. The
  // unchecked cast only widens the out-projected serializer so it fits the ConstraintAnchor
  // selector list.
  return PolymorphicJsonSerializer(
    serializer.descriptor.serialName,
    listOf(
      createPolymorphicSerializer<ConstraintAnchor>(
        serialName = serializer.descriptor.serialName,
        encoder = { _, _ -> "" /* This doesn't use prop discrimination */ },
        decoders = decoders,
        isValidForType = { it is JsonPrimitive },
      ),
      @Suppress("UNCHECKED_CAST")
      PolymorphicJsonSerializer(serializer as KSerializer<ConstraintAnchor>),
    ).toSelectors(),
    { _ -> serializer },
  )
}
