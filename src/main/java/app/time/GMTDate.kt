/*
 * Holds a GMT date split into calendar fields plus its timestamp; ordering compares only the
 * timestamp, ignoring the other fields.
 */
package app.time

data class GMTDate(
    val seconds: Int,
    val minutes: Int,
    val hours: Int,
    val dayOfWeek: DayOfWeek,
    val dayOfMonth: Int,
    val dayOfYear: Int,
    val month: Month,
    val year: Int,
    val timestamp: Long
) : Comparable<GMTDate> {

    override fun compareTo(other: GMTDate): Int = this.timestamp.compareTo(other.timestamp)

    companion object {
        private val EPOCH = GmtDateFactory.create(0L)
    }
}
