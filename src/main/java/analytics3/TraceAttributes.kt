/*
 * Holds the attribute-count check that Trace2.withAttribute applies.
 */
package analytics3

sealed class TraceAttributes {
    companion object {
        fun List<UserProperty>.validateAttributes() = apply {
            // Throws for six or more entries, so five are still accepted.
            if (size > 5) throw IllegalArgumentException("The extra size should be less than 5")
        }

        private val attributes = listOf<UserProperty>().validateAttributes()
    }
}
