@file:JvmName("UriSafeStrings")

package uri

/**
 * The [UriSafeString] holding [value] as an object, for Java callers, which cannot box the value
 * class themselves.
 */
fun boxUriSafeString(value: String): Any = UriSafeString(value)
