/*
 * Inline wrapper for raw query text, without the leading '?'.
 */
package uri

@JvmInline
value class Query(val value: String)
