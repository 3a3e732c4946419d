package analytics3

@JvmInline
value class AnalyticsStringData(val value: String) {
    init {
        // Every construction checks the length, so no instance holds an out-of-range string.
        require(value.length in ValueLimits.valueRange) {
            "Invalid data \"$value\". Length should be in ${ValueLimits.valueRange}"
        }
    }
}
