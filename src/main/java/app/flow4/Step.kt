package app.flow4

import app.functional.Query
import app.functional.UnaryFunction
import coroutine.SuspendHandler

/**
 * A step to be executed.
 */
interface Step {
    /**
     * Applies modify to the state stored under input; returns once the update is done.
     */
    suspend fun execute(input: Query, modify: UnaryFunction)

    class StepFactory internal constructor() {
        /**
         * Each call wraps the given source in a new StepImpl.
         */
        fun create(source: SuspendHandler): Step = StepImpl(source)
    }

    companion object {
        @JvmField
        val factory = StepFactory()
    }
}
