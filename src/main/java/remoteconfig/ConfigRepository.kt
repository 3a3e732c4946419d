/*
 * Pulls remote config through localStore, turns the raw values into a map with remoteSource, keeps
 * that map in a DelegatingStateStore and exposes it as a flow. load and loadIfNecessary pass
 * localStore's fetch results through processResult, so only Activated results replace the stored
 * map. loadCache stores values only when localStore reports Initialized.
 */
package remoteconfig

import cache.CacheResult
import config.ConfigHolder
import results.FetchResult
import results.InitializationResult
import app.remoteconfig.RemoteConfigFetcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import logging.Logger
import app.settings3.JsonSettingsParser
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import app.state9.DelegatingStateStore

internal class ConfigRepository(
	// Dependencies
	private val remoteSource: JsonSettingsParser,
	private val localStore: RemoteConfigFetcher
) : ConfigHolder {
	private val cache: DelegatingStateStore<Map<String, Any?>> = DelegatingStateStore(
		emptyMap()
	)
	/**
	 * The store starts with an empty map, so collectors see nothing until the first parse. Any
	 * later parse that yields an empty map is also dropped.
	 */
	private val stateFlow: Flow<Map<String, Any?>> = cache.state.filter(
		predicate = { it != emptyMap<String, Any?>() }
	)


	// Public API
	override suspend fun load(): Result<Unit> = localStore
		.load()
		.processResult()

	override suspend fun loadIfNecessary(): Result<Unit> = localStore
		.loadIfNecessary()
		.processResult()

	/**
	 * AlreadyInitialized returns CACHE_HIT without touching state. Initialized parses and stores
	 * its values, then returns CACHE_MISS.
	 */
	override suspend fun loadCache(): CacheResult = when (val cachedConfig = localStore.fetchConfig()) {
		InitializationResult.AlreadyInitialized -> {
			CacheResult.CACHE_HIT
		}

		is InitializationResult.Initialized -> {
			cachedConfig
				.values
				.persistAndLog()
			CacheResult.CACHE_MISS
		}
	}

	override fun observe(): Flow<Boolean> = localStore.lastFetchSucceeded

	override val state: Flow<Map<String, Any?>>
		get() = stateFlow


	// Internal Helpers
	private suspend fun Result<FetchResult>.processResult(): Result<Unit> = map { result ->
		when (result) {
			is FetchResult.Activated -> {
				// Only activated values reach the cache. Otherwise the previous state stays in
				// place.
				result.values.persistAndLog()
			}

			is FetchResult.NotActivated -> false
		}
	}

	/**
	 * The state is set before logging. The log shows each raw value through asString, not the
	 * parsed result.
	 */
	private suspend fun Map<String, FirebaseRemoteConfigValue>.persistAndLog(): Map<String, Any?> = remoteSource
		.parseAll(this)
		.also { cache.setState(it) }
		.also {
			// Logs the incoming values, tagged with the repository
			Logger.debug(this@ConfigRepository) {
				"Remote config values updated: ${
					this@persistAndLog.mapValues { (_, setting) ->
						setting.asString()
					}
				}"
			}
		}
}
