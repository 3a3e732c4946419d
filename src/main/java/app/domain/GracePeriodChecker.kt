package app.domain

/** Whether a subscription is in its grace period; null when that could not be found out. */
fun interface GracePeriodChecker {
    suspend operator fun invoke(): Boolean?
}
