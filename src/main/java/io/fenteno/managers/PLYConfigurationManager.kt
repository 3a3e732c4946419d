/*
 * Runs the SDK start-up through one lazily started coroutine job that calls init(), then fetches
 * products on the IO dispatcher, records the outcome in PLYSessionManager and reports it through a
 * one-shot callback. configure() creates that job and starts it by joining when the app is
 * visible. Otherwise it sets waitingToConfigure so that startConfiguration() can start the job
 * later. A configure() call made while a job is still pending waits for it for up to 20 seconds.
 * init() checks billing and the API key, fetches the configuration, restores saved user state and
 * detects an install or update.
 */
package io.fenteno.managers

import android.os.Build
import io.fenteno.common.fentenoScope
import io.fenteno.ext.PLYEvent
import io.fenteno.ext.PLYLogger
import io.fenteno.ext.Fenteno
import io.fenteno.models.PLYError
import io.fenteno.models.getImageUrls
import io.fenteno.network.PLYApiRepository
import io.fenteno.storage.PLYStorage
import io.fenteno.storage.userData.PLYUserDataStorage
import io.fenteno.views.CoilImageLoader
import io.fenteno.views.toISO8601
import java.util.Date
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.TimeoutCancellationException

internal class PLYConfigurationManager(
    private val storage: PLYStorage,
    private val apiService: PLYApiRepository
) {

    /**
     * Created with CoroutineStart.LAZY, so nothing runs until start() or join() is called; a
     * completed job stays here until the next configure() replaces it.
     */
    private var job: Job? = null
    private var callback: ((success: Boolean, error: PLYError?) -> Unit)? = null
    /**
     * Clears the callback after calling it, so each registered callback fires at most once and any
     * later result is dropped until setCallback registers a new one.
     */
    private fun invokeCallback(result: Boolean, error: PLYError? = null) {
        callback?.invoke(result, error)
        callback = null
    }

    /**
     * Set when configure() returned false because the app was not visible; startConfiguration()
     * clears it and starts the pending job.
     */
    internal var waitingToConfigure = false

    fun isConfigured(): Boolean {
        return PLYManager.isInitialized && PLYSessionManager.sdkStarted
    }

    fun cancel() {
        job?.cancel()
    }

    /**
     * A null argument is ignored, so passing null cannot remove a callback that is already
     * registered.
     */
    fun setCallback(callback: ((success: Boolean, error: PLYError?) -> Unit)?) {
        if (callback != null) {
            this.callback = callback
        }
    }

    fun startConfiguration() {
        waitingToConfigure = false
        // start() does nothing if the job is null, already running or completed.
        job?.start()
    }

    /**
     * Returns true once the job has finished, whatever its outcome, because success or failure
     * reaches the caller only through the callback. Returns false when the SDK is not initialized,
     * when it is waiting for the app to become visible, or when the wait times out.
     */
    suspend fun configure(): Boolean {
        if (!PLYManager.isInitialized) {
            invokeCallback(false, PLYError.Application("Application context not provided to SDK"))
            return false
        }

        if (this.isConfigured()) {
            invokeCallback(result = true)
            return true
        }

        // Only a missing or finished job is replaced, so concurrent callers share one start-up
        // attempt.
        if (job == null || job?.isCompleted == true) {
            // If the previous job is not null, it is completed, we can cancel it and start a new one
            job?.cancel()
            job = fentenoScope.launch(start = CoroutineStart.LAZY) {
                // Covers the case where the SDK was marked started between creating this job and
                // its lazy start.
                if (PLYSessionManager.sdkStarted) {
                    return@launch
                }
                try {
                    withContext(Dispatchers.IO) {
                        // The duration covers both init() and fetchProducts(); for example,
                        // timestamps of 1200 and 2700 give 1500ms.
                        val startTimestamp = System.currentTimeMillis()
                        this@PLYConfigurationManager.init()
                        PLYProductsManager.fetchProducts()
                        val sdkStartDuration = System.currentTimeMillis() - startTimestamp
                        PLYLogger.internalLog("SDK starting duration: ${sdkStartDuration}ms")
                        // If we arrive here, the SDK has started
                        PLYSessionManager.sdkStarted = true
                        PLYSessionManager.sdkStartDuration = sdkStartDuration
                        PLYSessionManager.sdkStartError = null

                        PLYEventManager.newEvent(
                            PLYEvent.AppConfigured()
                        )
                    }
                    // Event sent, configuration fetch is successful
                    invokeCallback(result = true)
                }
                catch (e: PLYError) {
                    // If this job was cancelled, for instance by the timeout branch below,
                    // ensureActive rethrows, so the cancelled job neither overwrites the session
                    // state nor calls the callback.
                    coroutineContext.ensureActive()
                    PLYLogger.e("Unable to start sdk", e)
                    PLYSessionManager.sdkStarted = false
                    PLYSessionManager.sdkStartDuration = null
                    PLYSessionManager.sdkStartError = e.message
                    invokeCallback(false, e)
                }
                catch (e: Exception) {
                    // CancellationException is an Exception, so it lands here; ensureActive makes
                    // it propagate instead of being logged as a start error.
                    coroutineContext.ensureActive()
                    PLYLogger.e("Error to start sdk", e)
                    PLYSessionManager.sdkStarted = false
                    PLYSessionManager.sdkStartDuration = null
                    PLYSessionManager.sdkStartError = e.message
                    invokeCallback(false, PLYError.Unknown(e))
                }
                finally {
                    // Runs on success, failure and cancellation alike, so every finished job opens
                    // a new session.
                    PLYSessionManager.startNewSession()
                }
            }
        }
        else {
            // configuration is in progress
            PLYLogger.d("Configuration already in progress, set a 20 seconds timeout")
            try {
                // join() also starts the job if it is still lazy, so this caller does not wait for
                // the app to become visible.
                withTimeout(20.seconds) {
                    job?.join()
                }
                return true
            }
            catch (e: TimeoutCancellationException) {
                PLYLogger.e("Configuration is taking too long, cancelling it")
                // Cancel the current job and invoke the callback with an error
                job?.cancel("Configuration is taking too long")
                invokeCallback(result = false, error = PLYError.Application("Configuration is taking too long"))
                return false
            }
        }

        if (PLYSessionManager.isApplicationVisible) {
            // the user is ready to see screens, start the configuration
            val configurationJob = job ?: return true
            // Joining starts the lazy job and suspends until it completes.
            configurationJob.join()
        }
        else {
            // the user is not ready to see screens, we wait
            PLYLogger.d("Waiting for application to be visible to start SDK")
            waitingToConfigure = true
            return false
        }

        return true
    }

    /**
     * Compares the stored version code with the installed one. For example, stored 41 and
     * installed 42 with an unchanged install date emits AppUpdated. A new install date emits
     * AppInstalled instead. If no context is available, the method returns before anything is
     * stored.
     */
    private fun checkFirstLaunch() {
        val context = PLYManager.safeContext ?: return

        val lastVersion = storage.clientVersionCode
        // longVersionCode exists only from API 28; older devices use the int versionCode.
        val newVersion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode
        } else {
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toLong()
        }

        // Check first install date
        val appInstalledAt: String? = try {
            toISO8601(
                Date(
                    context.packageManager.getPackageInfo(
                        context.packageName,
                        0
                    ).firstInstallTime
                )
            )
        } catch (e: Exception) {
            PLYLogger.e("Error to get first install date", e)
            null
        }

        when {
            // A matching version emits no event, but the version is still written back below.
            lastVersion == newVersion -> {}
            appInstalledAt != null && storage.appInstalledAt != appInstalledAt -> {
                storage.appInstalledAt = appInstalledAt
                PLYEventManager.newEvent(
                    PLYEvent.AppInstalled(
                        appInstalledAt
                    )
                )
            }
            else -> {
                PLYEventManager.newEvent(
                    PLYEvent.AppUpdated()
                )
            }
        }

        // Stored on every path past the context check, so the next launch with the same build
        // emits nothing.
        storage.clientVersionCode = newVersion
    }

    internal suspend fun init() {
        val startTimestamp = System.currentTimeMillis()
        PLYLogger.d("Init SDK (v.5.5.1) ...")

        // Check the status of the in-app purchases service
        try {
            // A failure here is reported through the callback and the session fields but does not
            // stop the rest of init().
            PLYStoreManager.checkAvailabilityOfInAppPurchase()
        } catch (e: PLYError) {
            withContext(Dispatchers.Main) {
                invokeCallback(false, e)
            }
            PLYSessionManager.sdkStarted = false
            PLYSessionManager.sdkStartDuration = null
            PLYSessionManager.sdkStartError = e.message
        }

        if (Fenteno.apiKey.isNullOrBlank()) {
            PLYLogger.e("Fenteno was not initialized. You must set an `apiKey` with `Fenteno.Builder()`")
            // PLYError.Configuration is a single shared object, so its message is set just before
            // it is thrown.
            PLYError.Configuration.setMessage("API key not set")
            throw PLYError.Configuration
        }

        // The SDK is not started, we need to fetch the configuration
        if (!PLYSessionManager.sdkStarted) {
            PLYLogger.d("Fetching configuration")
            val configurationResponse = PLYManager.network {
                apiService.getConfiguration()
            }
            if (!configurationResponse.isSuccessful) {
                // Occurs when the user has sent too many consecutive calls and get rate limited
                if(configurationResponse.code() == 521) {
                    withContext(Dispatchers.Main) {
                        PLYError.Configuration.setMessage("Too many calls to start SDK")
                        // The callback is called and cleared here, so the invokeCallback in
                        // configure's catch block finds nothing to call.
                        invokeCallback(result = false, error = PLYError.Configuration)
                    }
                    throw PLYError.Configuration
                }

                if (configurationResponse.code() == 403) {
                    PLYLogger.e("Access forbidden, check your API key")
                    // On a 403 the stored data is wiped before the Network error is thrown.
                    storage.clear()
                }
                // There is a response but it is not successful
                throw PLYError.Network(
                    configurationResponse.code(),
                    configurationResponse.errorBody()?.string()
                )
            }
        }

        PLYLogger.d("Configuration and products loaded")

        // Build tracked Events
        storage.saveTrackedEvents(storage.getConfiguration().trackedEvents)

        // Caching images
        fentenoScope.launch {
            val assetImages = getImageUrls(storage.getConfiguration().assetsToPrefetch)
            CoilImageLoader.prefetchImageAssets(assetImages)
        }

        // Load saved user attributes
        PLYUserAttributeManager.retrieveAttributes()

        // Load saved user data
        PLYUserDataStorage.loadUserData()

        // Load saved contentId
        PLYContentIdManager.retrieve()

        // Load privacy user choices
        PLYManager.privacyManager.load()

        // Check first launch
        checkFirstLaunch()

        PLYLogger.d("SDK ready")
        // This measures init() alone, unlike sdkStartDuration, which also includes fetching
        // products.
        val configurationDuration = System.currentTimeMillis() - startTimestamp
        PLYLogger.internalLog("init duration: ${configurationDuration}ms")
    }
}
