package json.polymorphic

import kotlinx.serialization.json.JsonElement

/** Maps a discriminator text to the key it carries, or null when the text is not of this kind. */
interface KeyMapper {
    operator fun invoke(key: String): String?
}

/** Tells whether a JSON element is of its kind, and maps a discriminator text to its key. */
abstract class Matcher : (JsonElement) -> Boolean, KeyMapper {
    fun matches(element: JsonElement): Boolean = invoke(element)
}

/**
 * The text between [prefix] and [suffix]; the caller has checked that the text starts and ends
 * with them. A strict affix must match in its case even where the caller ignores case. Null when
 * the affixes overlap in the text.
 */
class AffixPattern(
    val prefix: String,
    val suffix: String,
    private val strictPrefix: Boolean = false,
    private val strictSuffix: Boolean = false,
) : (String) -> String? {
    override fun invoke(source: String): String? {
        if (source.length < prefix.length + suffix.length) return null
        if (strictPrefix && !source.startsWith(prefix)) return null
        if (strictSuffix && !source.endsWith(suffix)) return null
        return source.substring(prefix.length, source.length - suffix.length)
    }
}

/**
 * Reads a discriminator from an element with [reader] and matches it by its affixes; the key is
 * what stands between them.
 */
class DiscriminatorMatcher(
    prefix: String,
    suffix: String,
    private val ignoreCase: Boolean,
    strictPrefix: Boolean,
    strictSuffix: Boolean,
    private val reader: (JsonElement) -> String?,
) : Matcher() {
    private val pattern = AffixPattern(prefix, suffix, strictPrefix, strictSuffix)

    override fun invoke(key: String): String? {
        if (!key.startsWith(pattern.prefix, ignoreCase) || !key.endsWith(pattern.suffix, ignoreCase)) return null
        return pattern(key)
    }

    override fun invoke(element: JsonElement): Boolean = reader(element)?.let { invoke(it) } != null
}
