/*
 * Defines JSON serializers for the Dimension variants and one combined "ConstraintDimension"
 * serializer. Four variants are fixed constants, each written under a discriminator name, and the
 * fifth wraps a DimensionValue. The combined serializer decodes through all five as selectors and
 * encodes by picking the serializer that matches the value's variant. The names map as coded:
 * FillToConstraints to DimensionWrap, MatchParent to DimensionMatch, PreferredWrapContent to
 * DimensionFixed and WrapContent to DimensionDefault.
 */
package app.layout.anchor

import app.constraint2.Dimension
import app.units.DimensionValue
import json.polymorphic.DiscriminatedConstants
import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.toSelectors
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

fun fillToConstraints(): PolymorphicJsonSerializer<Dimension> = fillToConstraintsSerializer

fun matchParent(): PolymorphicJsonSerializer<Dimension> = matchParentSerializer

fun preferredWrapContent(): PolymorphicJsonSerializer<Dimension> = preferredWrapContentSerializer

fun value(): PolymorphicJsonSerializer<Dimension> = valueSerializer

fun wrapContent(): PolymorphicJsonSerializer<Dimension> = wrapContentSerializer

fun constraintDimension(): PolymorphicJsonSerializer<Dimension> = constraintDimensionSerializer

private val valueSerializer = run {
  val descriptor = buildClassSerialDescriptor("Value")
  // Encoding writes only the inner DimensionValue, with no wrapper object. The first deserializer
  // reads {"dimension": X} and yields null when the element is not an object or lacks that key.
  // The second decodes the whole element X as a DimensionValue. The validator accepts every
  // element.
  PolymorphicJsonSerializer<Dimension>(
    serialName = "Value",
    descriptor = descriptor,
    serializer = { json, dimensionValue ->
      json.encodeToJsonElement((dimensionValue as Dimension.DimensionValue).dimension)
    },
    deserializers = listOf(
      { json, element ->
        (element as? JsonObject)?.get("dimension")?.let {
          Dimension.DimensionValue(json.decodeFromJsonElement<DimensionValue>(it))
        }
      },
      { json, element ->
        Dimension.DimensionValue(json.decodeFromJsonElement<DimensionValue>(element))
      },
    ),
    validator = { true },
  )
}

private val fillToConstraintsSerializer = "FillToConstraints".let {
  DiscriminatedConstants.discriminatedConstant<Dimension>(
    discriminator = it,
    value = Dimension.DimensionWrap,
  )
}

private val matchParentSerializer = "MatchParent".let {
  DiscriminatedConstants.discriminatedConstant<Dimension>(
    discriminator = it,
    value = Dimension.DimensionMatch,
  )
}

private val preferredWrapContentSerializer = "PreferredWrapContent".let {
  DiscriminatedConstants.discriminatedConstant<Dimension>(
    discriminator = it,
    value = Dimension.DimensionFixed,
  )
}

private val wrapContentSerializer = "WrapContent".let {
  DiscriminatedConstants.discriminatedConstant<Dimension>(
    discriminator = it,
    value = Dimension.DimensionDefault,
  )
}

// Declared last because it is built from the serializers above.
private val constraintDimensionSerializer = PolymorphicJsonSerializer<Dimension>(
  "ConstraintDimension",
  listOf(
    fillToConstraintsSerializer,
    matchParentSerializer,
    preferredWrapContentSerializer,
    wrapContentSerializer,
    valueSerializer,
  ).toSelectors(),
  {
    // This when has no else branch, so each Dimension variant needs its own arm here and a new
    // variant fails to compile until it is given a serializer. The valueSerializer entry sits last
    // in the selector list above, and its validator accepts any element.
    when (it) {
      Dimension.DimensionWrap -> fillToConstraintsSerializer
      Dimension.DimensionMatch -> matchParentSerializer
      Dimension.DimensionFixed -> preferredWrapContentSerializer
      is Dimension.DimensionValue -> valueSerializer
      Dimension.DimensionDefault -> wrapContentSerializer
    }
  },
)
