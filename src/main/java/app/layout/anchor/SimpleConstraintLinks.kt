package app.layout.anchor

import app.constraint2.ConstraintNames
import app.constraint2.ConstraintRef
import app.constraint2.ConstraintSpec
import json.polymorphic.DiscriminatedDecoder
import jsonhelpers.unquote

object SimpleConstraintLinks {
// Link without margins: only the referenced name is read from the key.
fun createLink(
  containerName: String,
  linkName: String,
  specProvider: (ConstraintRef) -> ConstraintSpec
): DiscriminatedDecoder {
  // Matches keys like "start.linkTo(parent.end)". Unlike the margin variant, the json value is
  // never read.
  return DiscriminatedDecoder(
    "$containerName.linkTo(",
    ".$linkName)"
  ) { it ->
    specProvider.invoke(ConstraintRef(ConstraintNames.toName(it.unquote())))
  }
}
}
