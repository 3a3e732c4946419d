/*
 * Inline wrapper for the host text that Uri.parse slices out.
 */
package uri

@JvmInline
value class Host(val value: String)
