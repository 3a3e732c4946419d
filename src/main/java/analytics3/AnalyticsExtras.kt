package analytics3

sealed class AnalyticsExtras {
    companion object factory {
        @JvmStatic
        fun List<Param>.validateExtras() = apply {
            // Throws only above 25, so a list of exactly 25 passes.
            if (size > 25) throw IllegalArgumentException("The extra size should be less than 25")
        }

        val extras = listOf<Param>().validateExtras()

        /** The extras of an event, as callers write them: `AnalyticsExtras(listOf(...))`, checked like [validateExtras]. */
        operator fun invoke(params: List<Param>): List<Param> = params.validateExtras()
    }
}
