package analytics3

internal data class AnalyticsEventImpl(
    override val name: String,
    private val extra: List<Param>,
) : Event {
    /**
     * Equality, hashing and toString of this data class still use the private extra list.
     */
    override val params: List<Param> get() = extra
}
