package app.flow4

import app.functional.Query
import app.functional.UnaryFunction
import coroutine.SuspendHandler

internal class StepImpl(private val source: SuspendHandler) : Step {
    // The source's own finished result is discarded; the call returns once the update is done.
    override suspend fun execute(input: Query, modify: UnaryFunction) {
        source.suspendInvoke(input, modify)
    }
}
