package config

import cache.CacheResult
import kotlinx.coroutines.flow.Flow

/**
 * Holds the remote config: loads it (always or only when the fetch interval has passed), reads the
 * values already present on the device, and exposes the parsed values by key.
 */
interface ConfigHolder {
    suspend fun load(): Result<Unit>

    suspend fun loadIfNecessary(): Result<Unit>

    suspend fun loadCache(): CacheResult

    /** Whether the last fetch succeeded. */
    fun observe(): Flow<Boolean>

    /** Parsed values by key; emits once values are present. */
    val state: Flow<Map<String, Any?>>
}
