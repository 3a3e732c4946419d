/*
 * Asks Freeport.getFreePort for a port inside runCatchingSuspend on the given dispatcher,
 * narrowing it to Int and returning it as a Result.
 */
package app.keystore

import app.velvevio.runCatchingSuspend
import app.store.PreferenceStore
import freeport.Freeport
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class FreePortFinder(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : PreferenceStore {
    override suspend fun getFreePort(): Result<Int> =
        runCatchingSuspend(ioDispatcher) {
            Freeport.getFreePort().toInt()
        }
}
