/*
 * UserProperty holding a string key and string data, stored without checks.
 */
package analytics3

internal data class TraceAttributeImpl(
    override val key: String,
    override val data: String,
) : UserProperty
