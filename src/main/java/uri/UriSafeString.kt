package uri

import kotlinx.serialization.Serializable

/**
 * String value that is safe to put into a URI.
 */
@JvmInline
@Serializable
value class UriSafeString(val value: String)
