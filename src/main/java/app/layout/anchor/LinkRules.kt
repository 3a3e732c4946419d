/*
 * Defines three polymorphic decoding rules that share the serial name "linkTo" and the default
 * descriptor matcher. They differ only in the key that the value of the object's first entry must
 * contain: "top", "absoluteLeft" or "start". That key picks the horizontal, absolute vertical or
 * vertical link serializer. rules lists all three, and ruleFor maps a link instance back to its
 * rule.
 */
package app.layout.anchor

import app.constraint2.MultiAnchorLink as AnchorLink
import app.constraint2.TwoHorizontalAnchorsLink as TopLink
import app.constraint2.TwoVerticalAbsoluteAnchorsLink as AbsoluteLeftLink
import app.constraint2.TwoVerticalAnchorsLink as StartLink
import json.polymorphic.PolymorphicJsonSerializer as DecodingStrategy
import json.polymorphic.decodeSerialized
import json.polymorphic.descriptorMatcher as defaultMatcher
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

// Rules for serializing AnchorLink subtypes.

private val linkToTopRule = decodeSerialized(
    serialName = "linkTo",
    serializer = TopLink.serializer()
) { key, value ->
    if (defaultMatcher(key)(value)) {
        // Only the first entry is checked. A value such as {"a": {"top": 0}} matches here, but a
        // first value that is not an object is rejected.
        val obj = value.jsonObject
        obj.entries.first().value is JsonObject &&
            (obj.entries.first().value as JsonObject).containsKey("top")
    } else {
        false
    }
}

private val linkToLeftRule = decodeSerialized(
    serialName = "linkTo",
    serializer = AbsoluteLeftLink.serializer()
) { key, value ->
    if (defaultMatcher(key)(value)) {
        val obj = value.jsonObject
        obj.entries.first().value is JsonObject &&
            (obj.entries.first().value as JsonObject).containsKey("absoluteLeft")
    } else {
        false
    }
}

private val linkToStartRule = decodeSerialized(
    serialName = "linkTo",
    serializer = StartLink.serializer()
) { key, value ->
    if (defaultMatcher(key)(value)) {
        val obj = value.jsonObject
        obj.entries.first().value is JsonObject &&
            (obj.entries.first().value as JsonObject).containsKey("start")
    } else {
        false
    }
}

/**
 * A first-entry object that holds both "top" and "start" is accepted by more than one rule.
 */
val rules = listOf(
    linkToTopRule,
    linkToLeftRule,
    linkToStartRule
)

/**
 * This when has no else branch, so it compiles only because the compiler treats these three
 * subtypes as covering every AnchorLink.
 */
fun ruleFor(link: AnchorLink): DecodingStrategy<Any> = when (link) {
    is TopLink -> linkToTopRule
    is AbsoluteLeftLink -> linkToLeftRule
    is StartLink -> linkToStartRule
}
