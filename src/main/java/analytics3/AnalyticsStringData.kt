package analytics3

@JvmInline
value class AnalyticsStringData(val value: String) {
    init {
        // Every construction checks the length, so no instance holds an out-of-range string.
        require(value.length in ValueLimits.getValueRange()) {
            "Invalid data \"$value\". Length should be in ${ValueLimits.getValueRange()}"
        }
    }

    companion object {
        /** Returns [value] once it passes the length check above. */
        @JvmStatic
        fun checkLength(value: String): String = AnalyticsStringData(value).value
    }
}
