/*
 * Builds a polymorphic JSON serializer for one kind of ConstraintSpec link, picked out by a
 * container name and a link name. The key matcher accepts keys framed by "<container>.linkTo(" and
 * ".<link>)". The decoder turns the key into a ConstraintRef, reads two margins from the link's
 * object, and hands all three to specProvider.
 */
package app.layout.anchor

import app.constraint2.ConstraintFactory
import app.constraint2.ConstraintNames
import app.constraint2.ConstraintRef
import app.constraint2.ConstraintSpec
import app.units.DimensionValue
import json.polymorphic.newKeyMatcher
import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.singleChildDecoder
import jsonhelpers.unquote
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject

/*
  the link's json object may hold optional "margin" and "goneMargin" values;
  a missing value falls back to a zero dimension
   */

object ConstraintLinkSerializers {
fun createLink(
  containerName: String,
  linkName: String,
  specProvider: (ConstraintRef, DimensionValue, DimensionValue) -> ConstraintSpec
): PolymorphicJsonSerializer<ConstraintSpec> {
  // With containerName "start" and linkName "end", the serial name is "link_start_to_end". The
  // encoding lambda ignores its inputs and yields an empty JSON object.
  return singleChildDecoder<ConstraintSpec>(
    "link_${containerName}_to_${linkName}",
    { _, _ -> buildJsonObject { } },
    listOf({ c, jsonKey, k ->
      val linkJson = k.jsonObject
      val marginKey = linkJson["margin"]
      val goneKey = linkJson["goneMargin"]
      specProvider(
        ConstraintRef(ConstraintNames.toName(jsonKey.unquote())),
        marginKey?.let {
          // A margin that decodes to null also falls back to zeroDimension, the same as a missing
          // one.
          c.decodeFromJsonElement<DimensionValue?>(it)
        } ?: ConstraintFactory.zeroDimension,
        goneKey?.let {
          c.decodeFromJsonElement<DimensionValue?>(it)
        } ?: ConstraintFactory.zeroDimension
      )
    }),
    newKeyMatcher(
      prefix = "$containerName.linkTo(",
      suffix = ".$linkName)"
    )
  )
}
}
