package values

/**
 * The key of a remote config value that holds dynamic content (a `dynamic_content_*` map); every
 * registered key is bound as StringValue, so getAll lists them.
 */
data class StringValue(val value: String)
