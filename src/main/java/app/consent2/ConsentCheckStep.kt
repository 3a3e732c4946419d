/*
 * Resolves by delegating to the flow's loadState and returning its Result unchanged.
 */
package app.consent2

import app.ui.flow.ActivityFlow

class ConsentCheckStep(
    private val checker: ActivityFlow
) : Resolver {
    override suspend fun invoke(): Result<Unit> {
        return checker.loadState()
    }
}
