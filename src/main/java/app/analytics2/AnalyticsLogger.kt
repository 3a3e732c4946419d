package app.analytics2

/** Sets a value on the user of the support SDK as a tag (the device counts of [app.subscription4.SetupInfoFetcher]). */
fun interface AnalyticsLogger {
    fun setUserProperty(name: String, value: String)
}

/** Sets the same value on the user of the support SDK as a trigger, beside [AnalyticsLogger]'s tag. */
fun interface FallbackAnalyticsLogger {
    fun setUserProperty(name: String, value: String)
}
