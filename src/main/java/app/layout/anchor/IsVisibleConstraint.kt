/*
 * Exposes the "isVisible" data key as a DataKey over Status.Pending. Serializing, deserializing,
 * naming, applicability and the descriptor are all delegated to one private serializer built with
 * createSealedSerializer. A value found between "isVisible(" and ")" is parsed as a BooleanParam
 * and passed to VisibilityFactory.visibleOrGone.
 */
package app.layout.anchor

import app.constraint2.VisibilityFactory
import app.result.Status
import app.transform.BooleanParam
import json.polymorphic.DataKey
import json.polymorphic.MatcherFactories
import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.PolymorphicSerializers
import jsonhelpers.quote
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement

object IsVisibleConstraint : DataKey<Status.Pending> {

  /**
   * The encoding lambda ignores its inputs and returns an empty string.
   */
  private val serializer: PolymorphicJsonSerializer<Status.Pending> = PolymorphicSerializers.createSealedSerializer<Status.Pending>(
    "isVisible",
    { _, _ -> "" },
    { c, value ->
      val quotedValue = value.quote()
      // This calls visibleOrGone, whereas IsInvisibleConstraint calls visibleOrInvisible. The
      // matched text is run through quote() before it is parsed.
      VisibilityFactory.visibleOrGone(
        c.decodeFromString<BooleanParam>(quotedValue)
      )
    },
    MatcherFactories.newValueMatcher(
      start = "isVisible(",
      end = ")"
    )
  )

  override fun serialize(encoder: Encoder, value: Status.Pending) {
    serializer.serialize(encoder, value)
  }

  override val name: String
    get() = serializer.serialName

  /**
   * Applicability is decided by the serializer's own isValid check on the element.
   */
  override fun isApplicable(k: JsonElement): Boolean {
    return serializer.isValid(k)
  }

  override fun deserialize(decoder: Decoder): Status.Pending {
    return serializer.deserialize(decoder)
  }

  override val descriptor: SerialDescriptor
    get() = serializer.descriptor

}
