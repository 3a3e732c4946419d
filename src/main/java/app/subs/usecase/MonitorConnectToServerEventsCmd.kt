package app.subs.usecase

/** Loads the user's purchases from the store unless those known are fresh; a failure is carried in the result. */
fun interface MonitorConnectToServerEventsCmd {
    suspend operator fun invoke(): Result<Unit>
}
