/*
 * Loads one ad for an ad place by trying a list of ad units in a staggered waterfall, all bounded
 * by one overall timeout. loadAds reads the waterfall timeout and per-unit delay from the config.
 * It then runs runLoadingCycle inside a flow that the signal from createWaterfallTimeoutFlow can
 * cut short. runLoadingCycle starts units in list order, and each start needs a token from a
 * shared slot channel. A token comes back when a unit's load fails or its delay passes first, so
 * the next unit can overlap a slow one. The first successful result is saved through adSaver and
 * returned, and loads still running are cancelled when collection stops.
 */
package ads.admob

import app.advertising.AdPlaceId
import app.advertising.AdType
import app.advertising.AdUnit
import com.quarato.feature.advertising.domain.exception.AdLoadCycleFailedException
import com.quarato.feature.advertising.domain.exception.NotAbleToLoadAdException
import com.quarato.feature.advertising.domain.exception.WaterfallTimeoutReachedException
import velvevio.takeUntil
import kotlin.time.Duration
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.flow.withIndex
import kotlinx.coroutines.launch
import logging.LogEventMessage
import logging.LogLevel2
import logging.LogTags
import logging.Logger
import logging.tagOf

/**
 * continueCheck runs once before the cycle and again before each unit starts; adRepository loads
 * each unit, adLoader supplies the two durations, and adSaver stores the winning ad.
 */
internal class WaterfallAdLoader(
    private val adRepository: AdsLoader,
    private val adLoader: AdsConfig,
    private val adSaver: AdSaver,
    private val continueCheck: SuitabilityChecker,
) : AdUnitFilter {

    /**
     * Pairs a unit with its position in the waterfall so that log lines can tell which attempt
     * they refer to.
     */
    private data class AdLoadCycleInfo(
        private val adPlaceId: AdPlaceId,
        val adUnit: AdUnit,
        val index: Int?,
    ) {
        /**
         * A null index drops the position from the text; runLoadingCycle always passes one.
         */
        fun describe(): String = if (index != null) {
            "adPlaceId: $adPlaceId, index: $index, adUnit: $adUnit"
        } else {
            "adPlaceId: $adPlaceId, adUnit: $adUnit"
        }
    }

    // Emits the load result and a Unit once the next unit delay elapses; completes after the load result.
    private fun createCycleFlow(
        info: AdLoadCycleInfo,
        nextUnitDelay: Duration,
    ): Flow<Any> = channelFlow<Any> {
        // Both children run in the channelFlow's scope, so once transformWhile stops collecting,
        // whichever child is still running is cancelled with it.
        launch {
            Logger.get()
                .takeIf { it.isEnabled(LogLevel2.DEBUG) }
                ?.log(LogLevel2.DEBUG, LogTags.Default(tagOf()), LogEventMessage.Text("initiating ad loading, ${info.describe()}"))

            val result = adRepository.loadAd(info.adUnit)

            Logger.get()
                .takeIf { it.isEnabled(LogLevel2.DEBUG) }
                ?.log(LogLevel2.DEBUG, LogTags.Default(tagOf()), LogEventMessage.Text("finished ad loading, ${info.describe()}, result: $result"))

            // If the load finishes before the delay, this is the only value the cycle emits,
            // because the delay child is cancelled right after.
            send(result)
        }
        launch {
            Logger.get()
                .takeIf { it.isEnabled(LogLevel2.DEBUG) }
                ?.log(LogLevel2.DEBUG, LogTags.Default(tagOf()), LogEventMessage.Text("initiating next unit delay, ${info.describe()}"))

            delay(nextUnitDelay)

            Logger.get()
                .takeIf { it.isEnabled(LogLevel2.DEBUG) }
                ?.log(LogLevel2.DEBUG, LogTags.Default(tagOf()), LogEventMessage.Text("next unit delay reached, ${info.describe()}"))

            // Reaching this point means the delay beat the load, so the stream becomes a Unit
            // followed later by the load result.
            send(Unit)
        }
    }.transformWhile { value ->
        emit(value)
        // Returning false after a non-Unit value ends the flow. For example, a 3s load with a 2s
        // delay yields Unit at 2s, then the result at 3s.
        value is Unit
    }

    /**
     * Returns a NotAbleToLoadAdException failure when blocked up front, the first successful load,
     * or an AdLoadCycleFailedException failure when no started unit succeeded. The onStart seed
     * token plus at most one token per unit never exceeds the channel capacity of adUnits.size +
     * 1, so sends into loadingSlots do not suspend.
     */
    private suspend fun runLoadingCycle(
        adUnits: List<AdUnit>,
        nextUnitDelay: Duration,
        adPlaceId: String,
    ): Result<AdType> {
        // Each ad unit waits for a free slot; a slot is released when a unit fails or its delay elapses first.
        val loadingSlots = Channel<Unit>(adUnits.size + 1)

        Logger.get()
            .takeIf { it.isEnabled(LogLevel2.DEBUG) }
            ?.log(LogLevel2.DEBUG, LogTags.Default(tagOf()), LogEventMessage.Text("initiating ads loading, adPlaceId: ${AdPlaceId(adPlaceId)}, ad units count: ${adUnits.size}"))

        // A false check aborts before any unit is touched and before the seed token is sent.
        val canStart = continueCheck()

        if (!canStart) {
            Logger.get()
                .takeIf { it.isEnabled(LogLevel2.INFO) }
                ?.log(LogLevel2.INFO, LogTags.Default(tagOf()), LogEventMessage.Text("ad loading cycle should not be started, adPlaceId: ${AdPlaceId(adPlaceId)}"))
            return Result.Companion.failure(NotAbleToLoadAdException())
        }

        // firstOrNull stops collection at the first success, which cancels the merged cycles and
        // the upstream unit flow. The cast only holds because filterIsInstance has already
        // narrowed values to Result.
        @Suppress("UNCHECKED_CAST")
        val loadResult = adUnits.asFlow()
            .withIndex()
            .onStart { loadingSlots.send(Unit) }
            .map { (index, adUnit) ->
                AdLoadCycleInfo(
                    adPlaceId = AdPlaceId(adPlaceId),
                    adUnit = adUnit,
                    index = index,
                )
            }
            .onEach { info ->
                Logger.get()
                    .takeIf { it.isEnabled(LogLevel2.DEBUG) }
                    ?.log(LogLevel2.DEBUG, LogTags.Default(tagOf()), LogEventMessage.Text("awaiting next available loading slot, ${info.describe()}"))

                // The onStart seed lets unit 0 pass at once. Each later unit waits here until an
                // earlier cycle returns a token, so units start in list order.
                loadingSlots.receive()

                Logger.get()
                    .takeIf { it.isEnabled(LogLevel2.DEBUG) }
                    ?.log(LogLevel2.DEBUG, LogTags.Default(tagOf()), LogEventMessage.Text("finished waiting for next available loading slot, ${info.describe()}"))
            }
            .filter { info ->
                Logger.get()
                    .takeIf { it.isEnabled(LogLevel2.DEBUG) }
                    ?.log(LogLevel2.DEBUG, LogTags.Default(tagOf()), LogEventMessage.Text("checking if should continue ad loading cycle, ${info.describe()}"))

                // A false answer drops this unit, and no cycle is started for it.
                val shouldContinue = continueCheck()

                Logger.get()
                    .takeIf { it.isEnabled(LogLevel2.DEBUG) }
                    ?.log(LogLevel2.DEBUG, LogTags.Default(tagOf()), LogEventMessage.Text("should continue ad loading cycle: $shouldContinue, ${info.describe()}"))

                shouldContinue
            }
            .flatMapMerge(adUnits.size + 1) { info ->
                Logger.get()
                    .takeIf { it.isEnabled(LogLevel2.DEBUG) }
                    ?.log(LogLevel2.DEBUG, LogTags.Default(tagOf()), LogEventMessage.Text("initiating ad loading, ${info.describe()}"))

                // The merge concurrency of adUnits.size + 1 is above the unit count, so the slot
                // channel, not the merge limit, decides how many loads overlap.
                createCycleFlow(
                    info = info,
                    nextUnitDelay = nextUnitDelay,
                )
                    .withIndex()
                    .onEach { (index, value) ->
                        if (index == 0) {
                            // Only a cycle's first value can release a token, so each unit returns
                            // at most one. A success that arrives first keeps its token, since
                            // firstOrNull ends the whole cycle.
                            if (value is Result<*> && value.isSuccess) {
                                Logger.get()
                                    .takeIf { it.isEnabled(LogLevel2.DEBUG) }
                                    ?.log(LogLevel2.DEBUG, LogTags.Default(tagOf()), LogEventMessage.Text("received successful result before timeout, ${info.describe()}"))
                            } else {
                                val reason = if (value is Result<*>) {
                                    "received unsuccessful result before timeout, ${info.describe()}"
                                } else {
                                    "next unit delay reached, ${info.describe()}"
                                }
                                Logger.get()
                                    .takeIf { it.isEnabled(LogLevel2.DEBUG) }
                                    ?.log(LogLevel2.DEBUG, LogTags.Default(tagOf()), LogEventMessage.Text("unlocking next loading resource, ${info.describe()}, unlock reason: $reason"))

                                // Example with units A, B and C and a 2s delay: A fails at 1s and
                                // releases a token, so B starts at 1s. B is still loading at 3s,
                                // so its delay releases a token and C runs alongside B.
                                loadingSlots.send(Unit)
                            }
                        }
                    }
                    .map { it.value }
            }
            .filterIsInstance<Result<*>>()
            .onEach { result ->
                Logger.get()
                    .takeIf { it.isEnabled(LogLevel2.DEBUG) }
                    ?.log(LogLevel2.DEBUG, LogTags.Default(tagOf()), LogEventMessage.Text("received ad load result, adPlaceId: ${AdPlaceId(adPlaceId)}, result: $result"))
            }
            .firstOrNull { it.isSuccess } as Result<AdType>?

        return loadResult
            ?.onSuccess { result ->
                Logger.get()
                    .takeIf { it.isEnabled(LogLevel2.DEBUG) }
                    ?.log(LogLevel2.DEBUG, LogTags.Default(tagOf()), LogEventMessage.Text("saving downloaded ad, adPlaceId: ${AdPlaceId(adPlaceId)}, result: $result"))
                // Only the winning result is saved, and saving completes before the result goes
                // back to loadAds.
                adSaver(result, AdPlaceId(adPlaceId))
            }
            ?: Result.Companion.failure(AdLoadCycleFailedException())
    }

    /**
     * Waits for the timeout, then emits a single Unit that tells takeUntil to stop the loading
     * flow.
     */
    private fun createWaterfallTimeoutFlow(
        adPlaceId: String,
        timeout: Duration,
    ): Flow<Unit> = callbackFlow {
        Logger.get()
            .takeIf { it.isEnabled(LogLevel2.DEBUG) }
            ?.log(
                LogLevel2.DEBUG,
                LogTags.Default(tagOf()),
                LogEventMessage.Text("initiating waterfall timeout (${AdPlaceId(adPlaceId)}), timeout: $timeout"),
            )
        delay(timeout)
        Logger.get()
            .takeIf { it.isEnabled(LogLevel2.WARN) }
            ?.log(
                LogLevel2.WARN,
                LogTags.Default(tagOf()),
                LogEventMessage.Text("waterfall timeout reached (${AdPlaceId(adPlaceId)}), cancelling ad loading job"),
            )
        send(Unit)
        // callbackFlow requires awaitClose; the empty block keeps the flow open after the signal
        // until the collector cancels it.
        awaitClose { }
    }

    /**
     * Returns whatever runLoadingCycle produces if it finishes in time, whether success or
     * failure, and otherwise a WaterfallTimeoutReachedException failure.
     */
    override suspend fun loadAds(
        adPlaceId: String,
        adUnits: List<AdUnit>,
    ): Result<AdType> {
        Logger.get()
            .takeIf { it.isEnabled(LogLevel2.DEBUG) }
            ?.log(
                LogLevel2.DEBUG,
                LogTags.Default(tagOf()),
                LogEventMessage.Text("initiating AdMob ads downloading for adPlaceId: ${AdPlaceId(adPlaceId)}, adUnitsType: ${adUnits.map { it.adUnitType }.toSet()}"),
            )

        // The config result is destructured in order: first the whole-waterfall timeout, then the
        // delay before the next unit may start.
        val (waterfallTimeout, nextUnitDelay) = adLoader()

        Logger.get()
            .takeIf { it.isEnabled(LogLevel2.INFO) }
            ?.log(LogLevel2.INFO, LogTags.Default(tagOf()), LogEventMessage.Text("initiating ads loading with waterfall timeout (${AdPlaceId(adPlaceId)})"))
        Logger.get()
            .takeIf { it.isEnabled(LogLevel2.DEBUG) }
            ?.log(LogLevel2.DEBUG, LogTags.Default(tagOf()), LogEventMessage.Text("waterfall timeout (${AdPlaceId(adPlaceId)}): $waterfallTimeout, next unit delay: $nextUnitDelay"))

        // The loading cycle is abandoned once the waterfall timeout flow emits.
        return flow {
            val result = runLoadingCycle(adUnits, nextUnitDelay, adPlaceId)
            Logger.get()
                .takeIf { it.isEnabled(LogLevel2.DEBUG) }
                ?.log(LogLevel2.DEBUG, LogTags.Default(tagOf()), LogEventMessage.Text("received ad load result with timeout (${AdPlaceId(adPlaceId)}), result: $result"))
            // This single emission satisfies firstOrNull. If the timeout fires first, nothing is
            // emitted, firstOrNull yields null and the timeout failure is returned.
            emit(result)
        }
            .takeUntil(createWaterfallTimeoutFlow(adPlaceId, waterfallTimeout))
            .firstOrNull()
            ?: Result.Companion.failure(WaterfallTimeoutReachedException())
    }
}
