/*
 * Event that returns its stored name and param list unchanged.
 */
package analytics3

internal data class AnalyticsEventImpl(
    private val name: String,
    private val extra: List<Param>,
) : Event {
    override fun getName(): String = name

    override fun getParams(): List<Param> = extra
}
