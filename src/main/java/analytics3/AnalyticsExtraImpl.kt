/*
 * Param pairing a key with data of any type, returned unchanged.
 */
package analytics3

internal data class AnalyticsExtraImpl(
    private val key: String,
    private val data: Any,
) : Param {
    override fun getKey(): String = key

    override fun getData(): Any = data
}
