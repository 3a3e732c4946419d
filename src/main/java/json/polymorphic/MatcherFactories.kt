/*
 * Builds DiscriminatorMatcher instances from the same affix options, each paired with one of two
 * readers that pull a candidate string from a JSON element. The value reader takes a JSON
 * primitive's content and removes its quotes through QuoteUtil. The key reader takes the first key
 * of a JSON object. Each reader returns null for any other kind of element. The WithDefaults forms
 * keep ignoreCase on and both strict flags off.
 */
@file:JvmName("MatcherFactories")

package json.polymorphic

import jsonhelpers.QuoteUtil
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// Factory functions for constructing discriminator matchers.

private val stringValueReader: (JsonElement) -> String? = DiscriminatorValueReader
private val firstKeyReader: (JsonElement) -> String? = FirstKeyReader

public fun newValueMatcher(
    prefix: String = "",
    suffix: String = "",
    ignoreCase: Boolean = true,
    strictPrefix: Boolean = false,
    strictSuffix: Boolean = false
): DiscriminatorMatcher =
    DiscriminatorMatcher(prefix, suffix, ignoreCase, strictPrefix, strictSuffix, stringValueReader)

public fun newKeyMatcher(
    prefix: String = "",
    suffix: String = "",
    ignoreCase: Boolean = true,
    strictPrefix: Boolean = false,
    strictSuffix: Boolean = false
): DiscriminatorMatcher =
    DiscriminatorMatcher(prefix, suffix, ignoreCase, strictPrefix, strictSuffix, firstKeyReader)

/** [newValueMatcher] and [newKeyMatcher] with the default options. */
public fun newValueMatcherWithDefaults(prefix: String, suffix: String): DiscriminatorMatcher = newValueMatcher(prefix, suffix)

public fun newKeyMatcherWithDefaults(prefix: String, suffix: String): DiscriminatorMatcher = newKeyMatcher(prefix, suffix)

private object DiscriminatorValueReader : (JsonElement) -> String? {
    override fun invoke(element: JsonElement): String? {
        val primitive = element as? JsonPrimitive ?: return null
        val raw = primitive.content ?: return null
        // Unwrap quotes
        return QuoteUtil.unquote(raw)
    }
}

private object FirstKeyReader : (JsonElement) -> String? {
    override fun invoke(element: JsonElement): String? {
        val obj = element as? JsonObject ?: return null
        // Only the first entry in the object's entry order counts: for {"a":1,"b":2} the key is
        // "a", and an empty object gives null.
        return obj.entries.firstOrNull()?.key
    }
}
