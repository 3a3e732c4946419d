package app.layout.anchor

import app.constraint2.ConstraintSpec
import app.constraint2.MultiAnchorLink
import app.constraint2.SingleAnchorLink
import json.polymorphic.PolymorphicJsonSerializer

fun linkSerializer(): PolymorphicJsonSerializer<ConstraintSpec> = link

/**
 * Anchor link decoders are listed before rule decoders. Encoding picks by link kind, single or
 * multi anchor.
 */
private val link = PolymorphicJsonSerializer<ConstraintSpec>(
  serialName = "Link",
  decoders = listOf(
    AnchorLinks.anchorLinks,
    LinkRules.rules,
  ).flatten(),
  encoderLookup = { value ->
    when (value) {
      is SingleAnchorLink -> AnchorLinks.serializerFor(value)
      is MultiAnchorLink -> LinkRules.ruleFor(value)
    }
  },
)
