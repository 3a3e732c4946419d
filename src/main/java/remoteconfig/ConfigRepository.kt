package remoteconfig

import cache.CacheResult
import config.ConfigHolder
import configmodel.CachedConfig
import configmodel.ConfigFetchResult
import app.remoteconfig.RemoteConfigFetcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import logging.debugLog
import app.settings3.JsonSettingsParser
import source.SettingsSource
import app.state9.DelegatingStateStore

private class ConfigRepository(
	// Dependencies
	private val remoteSource: JsonSettingsParser,
	private val localStore: RemoteConfigFetcher
) : ConfigHolder {
	private val cache: DelegatingStateStore<Map<String, SettingsSource>> = DelegatingStateStore(
		initialState = emptyMap()
	)
	/**
	 * Drops the empty initial map, so collectors see nothing until the first parsed config is
	 * stored. A later parse that yields an empty map is suppressed the same way.
	 */
	private val stateFlow: Flow<Map<String, SettingsSource>> = cache.state.filter(
		predicate = { it != emptyMap<String, SettingsSource>() }
	)


	// Public API
	override suspend fun load(): Result<Unit> = localStore
		.load()
		.processResult()

	override suspend fun refresh(): Result<Unit> = localStore
		.loadIfNecessary()
		.processResult()

	override suspend fun checkCache(): CacheResult = when (val cachedConfig = localStore.fetchConfig()) {
		CachedConfig.Empty -> {
			CacheResult.CACHE_HIT
		}

		is CachedConfig.Present -> {
			cachedConfig
				.map()
				.persistAndLog()
			CacheResult.CACHE_MISS
		}
	}

	override val configFlow: Flow<Map<String, SettingsSource>>
		get() = localStore.getScope()

	override val state: Flow<Map<String, SettingsSource>>
		get() = stateFlow


	// Internal Helpers
	private suspend fun Result<ConfigFetchResult>.processResult(): Result<Unit> = map { result ->
		when (result) {
			is ConfigFetchResult.Success -> {
				// Only a successful fetch reaches the cache. A failed fetch leaves the previous
				// state in place.
				result.map().persistAndLog()
			}

			is ConfigFetchResult.Failed -> false
		}

		result.value()
	}

	/**
	 * The parsed map becomes the cached state, but the log prints the incoming, unparsed values.
	 */
	private suspend fun Map<String, SettingsSource>.persistAndLog(): Map<String, SettingsSource> = remoteSource
		.parseAll(this)
		.also { cache.setState(it) }
		.also {
			// Logs the incoming values, tagged with the repository
			this@ConfigRepository.debugLog {
				"Remote config values updated: ${
					this@persistAndLog.mapValues { (_, setting) ->
						setting.value()
					}
				}"
			}
		}
}
