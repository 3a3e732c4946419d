package pricing2

import app.time6.TimeFormat
import kotlinx.datetime.LocalDate

/** Formats a calendar date in the app locale with the given style. */
interface DisplayNameResolver {
    suspend fun resolve(value: LocalDate, timeFormat: TimeFormat): String

    /** Handle passed to the factory that builds a [DisplayNameResolver]. */
    companion object
}
