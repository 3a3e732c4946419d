/*
 * Splits a URI string into an optional scheme, host, path and query arguments, and joins them back
 * together. parse first finds '?', ignores any '://' or '/' after it, then slices the string by
 * index, and empty slices become null. The lazy uriString rejoins scheme, host and path, and
 * toStringFull adds the re-encoded arguments. The init check makes each instance hold at least one
 * part.
 */
package uri

import kotlinx.serialization.Serializable
import serializers.UriSerializer

/**
 * A URI made of an optional scheme, host, path and query arguments; at least one of them has to be set.
 * Parse a URI string with [parse].
 */
@Serializable(with = UriSerializer::class)
data class Uri private constructor(
    val scheme: Scheme?,
    val host: Host?,
    val path: Path?,
    val arguments: Map<ArgumentKey, UriSafeString>
) {
    /**
     * An empty arguments map counts as unset, so parsing "?" fails here.
     */
    init {
        require(
            listOfNotNull(
                scheme,
                host,
                path,
                arguments.takeIf { it.isNotEmpty() },
            ).isNotEmpty()
        ) { "At least one parameter should be not empty" }
    }

    /**
     * Drops the leading '/' and then splits, so '/a/b' gives [a, b] and '/' gives one empty
     * segment.
     */
    val pathSegments by lazy { path?.value?.substring(1)?.split("/")?.map { PathSegment(it) } }

    /**
     * Null when scheme, host and path are all null, as in a Uri that has only a query; arguments
     * are never included.
     */
    val uriString by lazy {
        listOfNotNull(
            scheme?.let { "${it.value}://" },
            host?.value,
            path?.value
        ).joinToString("")
            .takeIfNotEmpty(::HierarchicalPath)
    }

    companion object {
        /**
         * Holds one argument with an empty value so that it passes the init check; its uriString
         * is null.
         */
        private val EMPTY = Uri(
            scheme = null, host = null, path = null,
            arguments = mapOf(
                ArgumentKey("empty") to
                        UriSafeString("")
            )
        )

        val empty get() = EMPTY

        fun parse(uriString: String): Uri {
            // non-zero string
            require(uriString.trim().isNotEmpty()) { "URI should not be empty" }

            // Split the URI in parts
            val queryIndexInclusive = uriString.indexOf("?").indexOrNull()
            // A "://" inside the query (a link passed as an argument) is no scheme
            val schemeIndex = uriString.indexOf("://").indexOrNull()?.takeIf { it < (queryIndexInclusive ?: uriString.length) }
            // Skips the '?' itself.
            val queryIndexExclusive = queryIndexInclusive?.plus(1)
            val pathEnd = queryIndexInclusive ?: uriString.length
            // Without a scheme the host starts at 0, so 'h/p' gives host 'h' and path '/p', while
            // '/p' gives no host.
            val pathStart = schemeIndex?.plus(3) ?: 0
            // A "/" inside the query does not end the host
            val hostEnd = uriString.indexOf("/", startIndex = pathStart).indexOrNull()?.takeIf { it < pathEnd }

            // Parse each part
            return Uri(
                scheme = uriString.substring(0, schemeIndex ?: 0)
                    .takeIfNotEmpty(::Scheme),
                host = uriString.substring(pathStart, hostEnd ?: pathEnd)
                    .takeIfNotEmpty(::Host),
                path = uriString.substring(hostEnd ?: pathEnd, pathEnd)
                    .takeIfNotEmpty(::Path),
                arguments = uriString.substring(queryIndexExclusive ?: pathEnd)
                    .takeIfNotEmpty(::Query)
                    ?.value?.let(::parseQuery) ?: emptyMap(),
            )
        }

        /**
         * Throws IllegalArgumentException when the Uri has only arguments.
         */
        fun requireString(uri: Uri): HierarchicalPath {
            return requireNotNull(uri.uriString)
        }

        /**
         * Gives an empty string for a Uri that has only arguments.
         */
        fun getStringOrEmpty(uri: Uri): String {
            return uri.uriString?.value ?: ""
        }

        /**
         * Adds the base and the '?query' part only when each is present; EMPTY gives '?empty='.
         */
        fun toStringFull(uri: Uri): String {
            val uriBase = uri.uriString?.value
            val queryPart = encodeQuery(uri.arguments)?.value?.let { "?$it" }

            return listOfNotNull(uriBase, queryPart).joinToString("")
        }

        /**
         * Joins key=value pairs with '&' in map iteration order; an empty map gives null.
         */
        private fun encodeQuery(map: Map<ArgumentKey, UriSafeString>): Query? {
            return map.entries
                .joinToString("&") { (k, v) ->
                    val key = k.value
                    val value = v.value

                    "$key=$value"
                }
                .takeIfNotEmpty(::Query)
        }

        /**
         * Drops empty pieces from '&&' or a trailing '&'; for a repeated key, associate keeps the
         * last value.
         */
        private fun parseQuery(query: String): Map<ArgumentKey, UriSafeString> {
            val params = query.split("&").filter { it.isNotEmpty() }

            return params.associate(::parseQueryParam)
        }

        private fun parseQueryParam(param: String): Pair<ArgumentKey, UriSafeString> {
            // Splits at the first '=', so 'a=b=c' maps a to 'b=c', and 'flag' maps to an empty
            // value.
            val index = param.indexOf("=").takeIf { it != -1 }
            val (key, value) = index?.let { param.substring(0, it) to param.substring(it + 1) }
                ?: (param to "")

            return ArgumentKey(key) to UriSafeString(value)
        }

        /**
         * Turns the -1 that indexOf returns into null.
         */
        private fun Int.indexOrNull(): Int? {
            return if (this == -1) null else this
        }

        /**
         * Maps an empty string to null so that absent parts are not stored as empty wrappers.
         */
        private fun <T> String.takeIfNotEmpty(transform: (String) -> T): T? {
            return takeIf(String::isNotEmpty)?.let(transform)
        }
    }
}
