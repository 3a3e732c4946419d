/*
 * Inline wrapper for one path segment; only the factory rejects text that contains a slash.
 */
package uri

@JvmInline
value class PathSegment(val value: String) {
    companion object PathSegmentFactory {
        fun of(value: String): PathSegment {
            require("/" !in value) { "Invalid path segment `$value`" }
            return PathSegment(value)
        }
    }
}
