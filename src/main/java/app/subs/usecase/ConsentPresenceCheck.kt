package app.subs.usecase

/** Refreshes the store's subscriptions; a failure is carried in the result. */
fun interface ConsentPresenceCheck {
    suspend operator fun invoke(): Result<Unit>
}
