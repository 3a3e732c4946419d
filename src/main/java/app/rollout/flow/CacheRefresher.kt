/*
 * Delegates refreshing to the injected RefreshAction and returns whatever execute returns.
 */
package app.rollout.flow

import app.rollout.data.RefreshAction

class CacheRefresher(
    private val refreshAction: RefreshAction
) : RefreshUseCase {

    override suspend fun invoke() = refreshAction.execute()

}
