package json.polymorphic

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

/**
 * Matches JSON elements by checking for a string element with a given prefix and suffix.
 */
public class PrefixSuffixMatcher(
    private val prefix: String = "",
    private val suffix: String = "",
    private val ignoreCase: Boolean = true
) : (JsonElement) -> Boolean {
    override fun invoke(element: JsonElement): Boolean {
        // Only primitives can match; objects and arrays return false.
        val content = (element as? JsonPrimitive)?.content ?: return false
        // The affixes are checked separately and may overlap: prefix "ab" and suffix "ba" both
        // match "aba".
        return content.startsWith(prefix, ignoreCase) && content.endsWith(suffix, ignoreCase)
    }
}
