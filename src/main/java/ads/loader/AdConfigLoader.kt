/*
 * Keeps an ad placement config as a timestamped cache in a state store and fills it either from a
 * local source or from remote sources. refresh resolves a feature config through the checkout
 * factory, reads its list of source strings (decoding them when they are marked encoded) and tries
 * each one with the fetcher until one loads, then stores that config with the current time.
 * applyDefaults stores the local config with an epoch-zero timestamp, but only while the store
 * still holds the DISTANT_PAST marker. isDefault relies on that epoch-zero timestamp to tell local
 * data from remote data, and configFlow hides the unset state.
 */
package ads.loader

import app.advertising.AdMobFetchingSourcesConfig
import app.advertising.AdMobPlacementConfig
import serverlogs.entity.ServerLogResult as SourceLoadResult
import cache.Cache
import cache.isCacheValid
import app.checkout.CheckoutFactory
import time.CurrentTimeFactory
import app.velvevio.runCatchingSuspend as runCatchingOn
import app.advertising.AbTestFeature
import app.advertising.keys.AdPlatformKey as AdSourcesFeature
import app.featuretoggle.ResolvedFeatureConfig
import app.handler2.ResultHandler
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.transformWhile
import ads.config.ConfigHandler
import logging.LogLevel2
import logging.LogMessage.LogEventMessage
import logging.LogTags
import logging.Logger
import logging.logTag
import logging.messageWithError
import ads.admob3.AdsConfigFetcher
import app.crypto3.MasterKeyProvider
import app.state.StateStore
import kotlinx.datetime.Instant
import app.transform.ListObservable
import app.transform.Transformer
import app.transform.applyTransformList

/**
 * Used to load ads config from server/locally
 */
class AdConfigLoader(
    // Fetches an ad config from a remote source
    private val api: AdsConfigFetcher,
    // Local source for ad config
    private val fetcher: ConfigHandler<ListObservable<AdMobPlacementConfig>>,
    // Provides the config describing where ad configs are fetched from
    private val dispatcher: CheckoutFactory,
    // Decodes encoded source entries
    private val itemLoader: MasterKeyProvider,
    // Provides timestamps for stored configs
    val fallbackProvider: CurrentTimeFactory,
    // State holder for ad config cache
    private val stateHolder: StateStore<Cache<AdMobPlacementConfig>>,
    // Dispatcher the remote loading runs on
    private val scope: CoroutineDispatcher,
    private val delegate: Transformer,
) : ResultHandler, Transformer by delegate {

    /**
     * Flow of the stored ad configs, skipping the state where nothing has been stored yet
     */
    override val configFlow: Flow<AdMobPlacementConfig> = stateHolder.state
        .filter { value -> value.timestamp != Instant.DISTANT_PAST }
        .map { value -> value.data }

    /**
     * Only configs written by applyDefaults carry epoch zero, so this returns true only for local
     * data; the unset state (DISTANT_PAST) and remotely stored configs (current time) both return
     * false.
     */
    override suspend fun isDefault(): Boolean {
        val descriptor = stateHolder.state.first().timestamp
        val defaultTime = Instant.fromEpochMilliseconds(0)
        Logger.instance()
            .takeIf { it.isLoggable(LogLevel2.DEBUG) }
            ?.log(
                LogLevel2.DEBUG,
                LogTags.Default.invoke(logTag(this)),
                LogEventMessage("is ads config of default (local) value: $defaultTime")
            )
        return descriptor == defaultTime
    }

    /**
     * Reads the current entry once and leaves the comparison to the cache extension, passing the
     * sixty-minute window and the time factory.
     */
    override suspend fun isCacheValid(): Boolean {
        val cache: Cache<AdMobPlacementConfig> = stateHolder.state.first()
        val valid = cache.isCacheValid(CACHE_DURATION, fallbackProvider)

        Logger.instance()
            .takeIf { it.isLoggable(LogLevel2.DEBUG) }
            ?.log(
                LogLevel2.DEBUG,
                LogTags.Default.invoke(logTag(this)),
                LogEventMessage("AdMob ads config is valid: $valid")
            )
        return valid
    }

    private suspend fun loadDefaults(): AdMobPlacementConfig? {
        Logger.instance()
            .takeIf { it.isLoggable(LogLevel2.DEBUG) }
            ?.log(
                LogLevel2.DEBUG,
                LogTags.Default.invoke(logTag(this)),
                LogEventMessage("loading default (local) AdMob ads config")
            )
        // Takes the first emission of the transformed local source; kotlinx first() throws
        // NoSuchElementException if that flow completes without emitting.
        val value: AdMobPlacementConfig? = applyTransformList(fetcher.invoke()).first()
        Logger.instance()
            .takeIf { it.isLoggable(LogLevel2.DEBUG) }
            ?.log(
                LogLevel2.DEBUG,
                LogTags.Default.invoke(logTag(this)),
                LogEventMessage("successfully loaded default (local) AdMob ads config: $value")
            )
        return value
    }

    private suspend fun loadStrings(transformer: AdMobFetchingSourcesConfig): List<String> {
        Logger.instance()
            .takeIf { it.isLoggable(LogLevel2.DEBUG) }
            ?.log(
                LogLevel2.DEBUG,
                LogTags.Default.invoke(logTag(this)),
                LogEventMessage("using remotely configured AdMob advertising config")
            )
        // Uses only the first emission of the transformed source list, so later updates to the
        // list are not seen by this call.
        val list = applyTransformList(transformer.adSourceUrlList).first()
        // When entries are marked encoded, each one is passed through the key provider, and the
        // result keeps the same order as the list.
        return if (!transformer.isUrlEncoded) list else list.map { item ->
            itemLoader.invoke(item)
        }
    }

    /**
     * Returns one entry for each source tried. For example, with sources [a, b, c] where a fails
     * and b loads, the result is [Failure(a), Success(b)], only b's config is stored, and c is
     * never requested.
     */
    override suspend fun refresh(): Result<List<SourceLoadResult>> {
        val result = runCatchingOn(scope) {
            Logger.instance()
                .takeIf { it.isLoggable(LogLevel2.DEBUG) }
                ?.log(
                    LogLevel2.DEBUG,
                    LogTags.Default.invoke(logTag(this)),
                    LogEventMessage("loading AdMob ads config")
                )
            // Both casts throw ClassCastException if the resolved config is not a
            // ResolvedFeatureConfig or its extra is not an AdMobFetchingSourcesConfig.
            val sourcesConfig = (dispatcher.create(AdSourcesFeature.instance, AbTestFeature.INSTANCE)
                .first() as ResolvedFeatureConfig<*>)
                .extra as AdMobFetchingSourcesConfig
            // Tries the sources in order and stops after the first one that loads
            loadStrings(sourcesConfig).asFlow().transformWhile<String, SourceLoadResult> { url ->
                val state = api.fetchAdsConfig(url).fold(
                    onSuccess = { config ->
                        stateHolder.state.first()
                        fetchAndStore(config)
                        SourceLoadResult.Success(url)
                    },
                    onFailure = { SourceLoadResult.Failure(url) }
                )
                emit(state)
                // Keeps reading sources only while the last one failed, so the list ends with the
                // first Success entry, or holds only failures when no source loads. An empty source
                // list gives an empty list.
                state is SourceLoadResult.Failure
            }.toList()
        }
        // Any failure carried by the result is logged at WARN level, and the same Result is then
        // returned unchanged to the caller.
        result.exceptionOrNull()?.let { error ->
            Logger.instance()
                .takeIf { it.isLoggable(LogLevel2.WARN) }
                ?.let { logger ->
                    logger.log(
                        LogLevel2.WARN,
                        LogTags.Default.invoke(logTag(this)),
                        messageWithError({ "an error occurred while loading AdMob ads config" }, error)
                            .invoke(logger.context)
                    )
                }
        }
        return result
    }

    override suspend fun applyDefaults() {
        // Local defaults are only stored while nothing has been stored yet
        val unsetCache = stateHolder.state.first().takeIf { it.timestamp == Instant.DISTANT_PAST }
        // The local source is read only when the store is still unset, so an existing config is
        // never replaced by local data.
        val config = if (unsetCache != null) loadDefaults() else null
        if (config != null) {
            // Epoch zero is the marker isDefault checks for, and it also moves the state past
            // DISTANT_PAST, so configFlow starts emitting.
            fetchAndStore(config, Instant.fromEpochMilliseconds(0))
            return
        }
        // Reached either when the store already holds data or when the local source yields null.
        Logger.instance()
            .takeIf { it.isLoggable(LogLevel2.WARN) }
            ?.log(
                LogLevel2.WARN,
                LogTags.Default.invoke(logTag(this)),
                LogEventMessage("config has already been updated before, ignoring default values setting")
            )
    }

    /**
     * The default timestamp is evaluated again on each call, so every remote store is stamped with
     * the time it was written.
     */
    private suspend fun fetchAndStore(
        config: AdMobPlacementConfig,
        timestamp: Instant = fallbackProvider.invoke()
    ) {
        Logger.instance()
            .takeIf { it.isLoggable(LogLevel2.DEBUG) }
            ?.log(
                LogLevel2.DEBUG,
                LogTags.Default.invoke(logTag(this)),
                LogEventMessage("updating AdMob ads cache")
            )
        // Replaces the whole cache entry, config and timestamp together, so observers of the state
        // never see a new config paired with an old time.
        stateHolder.setState(Cache.create(config, timestamp))
        Logger.instance()
            .takeIf { it.isLoggable(LogLevel2.DEBUG) }
            ?.log(
                LogLevel2.DEBUG,
                LogTags.Default.invoke(logTag(this)),
                LogEventMessage("successfully updated AdMob ads cache")
            )
    }

    private companion object {
        /**
         * Sixty minutes is the window passed to the cache validity check in isCacheValid.
         */
        private val CACHE_DURATION = 60.toDuration(DurationUnit.MINUTES)
    }
}
