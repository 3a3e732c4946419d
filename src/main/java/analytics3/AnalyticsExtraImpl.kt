package analytics3

/**
 * data is typed Any, so null cannot be stored as a value.
 */
internal data class AnalyticsExtraImpl(
    override val key: String,
    override val data: Any,
) : Param
