package json.polymorphic

import kotlinx.serialization.json.Json

/**
 * A string decoder for the texts that start with [prefix]: [mapper] gets the text after it, or,
 * with [keepPrefix], the whole text; other texts give null.
 */
fun prefixEntry(prefix: String, keepPrefix: Boolean = false, mapper: (String) -> Any?): (Json, String) -> Any? =
    { _, text -> if (text.startsWith(prefix)) mapper(if (keepPrefix) text else text.removePrefix(prefix)) else null }

/** A [prefixEntry] whose prefix, with [keepPrefix], is part of the value itself (as "#" of a hex colour). */
fun literalPrefixEntry(prefix: String, keepPrefix: Boolean, mapper: (String) -> Any?): (Json, String) -> Any? =
    prefixEntry(prefix, keepPrefix, mapper)
