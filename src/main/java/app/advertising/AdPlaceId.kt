/*
 * Wraps an ad place identifier string in its own type, usually without allocation.
 */
package app.advertising

@JvmInline
value class AdPlaceId(val value: String)
