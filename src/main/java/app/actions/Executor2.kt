package app.actions

/** An action that runs once and tells whether it went through. */
interface Executor2 {
    suspend fun execute(): Result<Unit>
}
