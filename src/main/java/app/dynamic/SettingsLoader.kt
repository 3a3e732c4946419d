/*
 * Loads settings from the SettingsStore on the given dispatcher, which is IO by default, and runs
 * the same load each time it is invoked as a connection callback.
 */
package app.dynamic

import app.flow.filter.ConnectionCallback
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import settings.SettingsStore

internal class SettingsLoader(
    private val repository: SettingsStore,
    private val dispatcher: CoroutineContext = kotlinx.coroutines.Dispatchers.IO,
) : ConnectionCallback {
    suspend fun loadSettings() = withContext(dispatcher) { repository.load() }
    override suspend fun invoke() = loadSettings()
}
