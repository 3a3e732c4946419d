package pricing2

/** Formats a plain number (such as a discount percentage) in the app locale. */
interface ConfigSource {
    suspend fun load(amount: Number): String

    /** Handle passed to the factory that builds a [ConfigSource]. */
    companion object
}
