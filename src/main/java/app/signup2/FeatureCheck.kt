package app.signup2

/** Whether a feature is on for this user. */
fun interface FeatureCheck {
    suspend operator fun invoke(): Boolean
}
