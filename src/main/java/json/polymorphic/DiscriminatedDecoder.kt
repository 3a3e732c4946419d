/*
 * Turns a string into a decoded value in two stages. First, the source must start with the
 * pattern's prefix and end with its suffix, compared under this class's ignoreCase flag. Then the
 * AffixPattern extracts a key, which the decoder receives along with the Json instance. A failure
 * at either stage returns null rather than throwing. The secondary constructors build the pattern
 * from separate options, and one of them adapts a decoder that takes only the string.
 */
package json.polymorphic

import kotlinx.serialization.json.Json

/**
 * Match a string source by a discriminator prefix/suffix, extract a key from it,
 * then apply a decoder on the key.
 */
public class DiscriminatedDecoder(
    private val matcher: AffixPattern,
    private val ignoreCase: Boolean,
    private val decoder: (Json, String) -> Any?
) : (Json, String) -> Any? {

    public constructor(
        prefix: String = "",
        suffix: String = "",
        ignoreCase: Boolean = true,
        strictPrefix: Boolean = false,
        strictSuffix: Boolean = false,
        decoder: (Json, String) -> Any?
    ) : this(AffixPattern(prefix, suffix, strictPrefix, strictSuffix), ignoreCase, decoder)

    public constructor(
        prefix: String = "",
        suffix: String = "",
        ignoreCase: Boolean = true,
        strictPrefix: Boolean = false,
        strictSuffix: Boolean = false,
        decoder: (String) -> Any?
    ) : this(prefix, suffix, ignoreCase, strictPrefix, strictSuffix, FunctionAdapter(decoder))

    override fun invoke(json: Json, source: String): Any? {
        if (!source.startsWith(matcher.prefix, ignoreCase)) return null
        if (!source.endsWith(matcher.suffix, ignoreCase)) return null
        val key = matcher(source) ?: return null
        return decoder(json, key)
    }

    /**
     * Lets a string-only decoder fill the two-argument slot by dropping the Json.
     */
    private class FunctionAdapter(
        private val function: (String) -> Any?
    ) : (Json, String) -> Any? {
        override fun invoke(json: Json, source: String): Any? = function(source)
    }
}
