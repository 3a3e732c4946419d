/*
 * Inline wrapper for path text, which keeps its leading slash.
 */
package uri

@JvmInline
value class Path(val value: String)
