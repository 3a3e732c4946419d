package app.analytics2

/** Told of the user's country each time it changes ([UserAttributeReporter]'s trigger handler: [CountryChangeTracker]). */
fun interface CheckPermissionResultCmd {
    suspend operator fun invoke(country: String)
}
