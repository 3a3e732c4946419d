/*
 * Inline wrapper that gives a plain string its own type.
 */
package uri

@JvmInline
value class HierarchicalPath(val value: String)
