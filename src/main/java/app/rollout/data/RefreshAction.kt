package app.rollout.data

/** Stops the engines of a Super protocol connection (app.rollout.flow.CountryCombiner). */
interface RefreshAction {
    suspend fun execute(): Result<Unit>
}
