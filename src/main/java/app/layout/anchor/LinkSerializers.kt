/*
 * Joins the anchorLinks and rules selectors into one "Link" serializer for ConstraintSpec. For
 * encoding it hands single-anchor links to serializerFor and multi-anchor links to ruleFor.
 */
package app.layout.anchor

import app.constraint2.ConstraintSpec
import app.constraint2.MultiAnchorLink
import app.constraint2.SingleAnchorLink
import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.toSelectors

fun linkSerializer(): PolymorphicJsonSerializer<ConstraintSpec> = link

private val link = PolymorphicJsonSerializer<ConstraintSpec>(
  serialName = "Link",
  selectors = listOf(
    anchorLinks,
    rules,
  ).flatten().toSelectors(),
  serializerFor = { value ->
    when (value) {
      is SingleAnchorLink<*, *> -> serializerFor(value)
      is MultiAnchorLink -> ruleFor(value)
    }
  },
)
