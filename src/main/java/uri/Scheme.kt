/*
 * Inline wrapper for the scheme text found before '://'.
 */
package uri

@JvmInline
value class Scheme(val value: String)
