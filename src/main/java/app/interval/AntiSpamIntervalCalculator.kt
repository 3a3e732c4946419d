package app.interval

/** The least time between two unsecure Wi-Fi notifications, from its setting in minutes. */
interface AntiSpamIntervalCalculator {
    fun toMillis(minutes: Int): Long

    companion object Default : AntiSpamIntervalCalculator {
        override fun toMillis(minutes: Int): Long = minutes * 60_000L
    }
}
