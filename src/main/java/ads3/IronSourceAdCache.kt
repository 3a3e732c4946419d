/*
 * Starts the IronSource SDK lazily, once, and lets callers suspend until it is ready. A fetch
 * request is cast to a navigation host, and that host's activity drives initialization in the
 * shared scope. Meanwhile the caller waits on a state flow that moves from NOT_INITIALIZED to
 * INITIALIZING to INITIALIZED. Callers that had to wait get CACHE_MISS, those arriving after
 * readiness get CACHE_HIT, and the status is recorded inside a named load on the task runner.
 */
package ads3

import ads.appopen.Fetcher
import analytics3.itemLoad
import store.RemoteConfigStore as MonitorBackgroundActionRequestCmd
import cache.CacheResult as CacheStatus
import com.ironsource.adapters.supersonicads.SupersonicConfig
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.sdk.InitializationListener
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.d
import logging.w
import tracking.recordInto
import app.router.WaitRequest
import navigation.host.FragmentNavHost
import session.Session
import android.app.Activity

class IronSourceAdCache(
    private val appKeyProvider: suspend () -> String,
    private val taskRunner: MonitorBackgroundActionRequestCmd,
    private val adLoader: Session,
    private val cachePolicy: NoOpActivityConsumer = NoOpActivityConsumer.instance,
    private val scope: CoroutineScope,
): Fetcher {

    /**
     * Every branch of loadWithState reads or waits on this flow, and runInitFlow is its only
     * writer.
     */
    private val state = MutableStateFlow(InitializationState.NOT_INITIALIZED)
    val stateFlow = state.asStateFlow()

    override suspend fun fetch(r: WaitRequest): Result<Unit> {
        return ensureInitialized(r)
    }

    private suspend fun awaitState() {
        state.first { it == InitializationState.INITIALIZED }
        d { "IronSource sdk initialization completion awaited" }
    }

    private suspend fun initIronSource(activity: Activity, appKey: String, vararg units: IronSource.AD_UNIT = arrayOf()) {
        // Resumes only from onInitializationComplete, so the coroutine ends there or through
        // cancellation of the caller.
        suspendCancellableCoroutine<Unit> { c ->
            cachePolicy.onActivity(activity)

            SupersonicConfig.getConfigObj().clientSideCallbacks = true

            IronSource.setUserId(IronSource.getAdvertiserId(activity))

            IronSource.init(
                activity,
                appKey,
                object : InitializationListener {
                    override fun onInitializationComplete() {
                        c.resume(Unit)
                    }
                },
                *units
            )

            IronSource.shouldTrackNetworkState(activity, true)
        }
    }

    private suspend fun loadWithState(v: FragmentNavHost): CacheStatus {
        when (state.value) {
            InitializationState.NOT_INITIALIZED -> {
                d { "Initializing IronSource sdk for: ${v.hostActivity::class.simpleName}" }
                // Initialization runs in the shared scope rather than in this coroutine, so it
                // keeps going if this caller is cancelled while awaiting.
                scope.launch {
                    d { "launching IronSource sdk initialization" }
                    val t = v.hostActivity
                    runInitFlow(t)
                }
                d { "awaiting IronSource initialization to finish" }
                awaitState()
                // The caller had to wait, so the result counts as a miss; callers arriving
                // mid-initialization are treated the same way.
                return CacheStatus.CACHE_MISS
            }
            InitializationState.INITIALIZING -> {
                d { "IronSource sdk initialization is in progress" }
                awaitState()
                return CacheStatus.CACHE_MISS
            }

            InitializationState.INITIALIZED -> {
                d { "IronSource sdk already been initialized" }
                return CacheStatus.CACHE_HIT
            }
        }
    }

    private suspend fun runInitFlow(t: Activity) {
        // A launch that finds initialization already started or finished only logs a warning.
        if (state.value == InitializationState.NOT_INITIALIZED) {
            // Published before the app key is fetched, so callers arriving meanwhile wait instead
            // of launching again.
            state.emit(InitializationState.INITIALIZING)
            try {
                initIronSource(
                    t,
                    appKey = appKeyProvider.invoke()
                )

                // adLoader is closed only after init succeeds and before INITIALIZED is published,
                // so waiters resume after the close.
                adLoader.close()
            } catch (e: Throwable) {
                // Reset on any throwable, including cancellation, so a later request can start
                // initialization again; the error is rethrown to the launching scope.
                state.value = InitializationState.NOT_INITIALIZED
                throw e
            }

            d { "IronSource initialization finished" }

            state.emit(InitializationState.INITIALIZED)
            d { "IronSource sdk initialization completed event sent" }
        } else {
            w { "IronSource sdk initialization duplicate launch. Ignoring" }
        }
    }

    suspend fun ensureInitialized(
        v: WaitRequest,
    ): Result<Unit> {
        taskRunner.load<Any>(
            itemLoad("ads_init_ironsource") {
                // Throws ClassCastException inside the load block if the request is not a
                // FragmentNavHost.
                val cacheStatus = loadWithState(v as FragmentNavHost)

                recordInto(cacheStatus)

                cacheStatus
            }
        )
        // Success is returned whatever cache status was recorded.
        return Result.success(Unit)
    }
}
