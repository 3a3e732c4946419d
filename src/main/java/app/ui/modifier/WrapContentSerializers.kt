/*
 * Defines the JSON serializers for wrap-content modifiers. One handles a WrapContentModifier that
 * carries a Direction. Three are constants, each tied to a fixed value from WrapContentModifiers.
 * All four are collected in the public descriptors list.
 */
package app.ui.modifier

import json.polymorphic.DiscriminatedConstants
import json.polymorphic.PolymorphicDecoders
import json.polymorphic.PolymorphicJsonSerializer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import modifier.Direction
import modifier.WrapContentModifier
import modifier.WrapContentModifiers

/** wrapContent(direction) accepts either a bare direction or an object with a "direction" field. */
val wrapContentDescriptor: PolymorphicJsonSerializer<WrapContentModifier> =
  PolymorphicDecoders.decodeWith<WrapContentModifier>(
    discriminator = "WrapContent",
    encoder = { value -> encodeToJsonElement(value.direction) },
    decoders = listOf(
      { k -> (k as? JsonObject)?.get("direction")?.let { decodeFromJsonElement<Direction>(it) }?.let(::WrapContentModifier) },
      { k -> decodeFromJsonElement<Direction>(k).let(::WrapContentModifier) },
    )
  )

/**
 * Each constant binds one discriminator name to a single value, here "wrapContentHeight" to the
 * result of WrapContentModifiers.getVertical(). That getter runs once, when this property is
 * initialized.
 */
private val wrapContentHeight = DiscriminatedConstants.discriminatedConstant(
  discriminator = "wrapContentHeight",
  value = WrapContentModifiers.getVertical(),
)

private val wrapContentWidth = DiscriminatedConstants.discriminatedConstant(
  discriminator = "wrapContentWidth",
  value = WrapContentModifiers.getHorizontal(),
)

private val wrapContentSize = DiscriminatedConstants.discriminatedConstant(
  discriminator = "wrapContentSize",
  value = WrapContentModifiers.getBoth(),
)

/**
 * wrapContentDescriptor is listed first and is also public on its own. The three constants are
 * private, so this list is their only way out of the file.
 */
val descriptors: List<PolymorphicJsonSerializer<*>> = listOf(
  wrapContentDescriptor,
  wrapContentHeight,
  wrapContentWidth,
  wrapContentSize
)
