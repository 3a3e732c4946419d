/*
 * Loads a consent form in the background, shows it on an activity and reports how the form ended
 * as a state value. loadState starts a child job that calls billingRepository.connect() and, on
 * success, stores the result in billingClientHolder.listener. launchPurchase joins that job if it
 * is still running, retries loadState when nothing is stored, and then either shows the stored
 * form or settles on a failure or cancellation state. The shared state is prefetchJob and
 * billingClientHolder.listener, so launchPurchase depends on loadState having stored a form or
 * being able to store one.
 */
package app.ui.flow

import android.app.Activity
import app.billing.flow.ActivityHelper
import app.billing.flow.BillingClientHolder
import app.billing.flow.BillingRepository
import app.billing.flow.PreferenceStore
import app.billing.flow.ProductSelector
import consent.admob.ConsentErrorCode
import consent.admob.ConsentFormState
import consent.admob.GoogleMobileAdsConsentThrowable as ConsentGatheringException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import logging.LogContext
import logging.LogLevel
import logging.LogMessage
import logging.LogTag
import logging.Logger
import logging.tagOf
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import consent.ConsentState

internal class ConsentFlowController(
    private val activityHelper: ActivityHelper,
    private val productSelector: ProductSelector,
    private val preferenceStore: PreferenceStore,
    private val billingClientHolder: BillingClientHolder,
    private val billingRepository: BillingRepository,
) : ActivityFlow {

    /**
     * Holds the job most recently started by loadState; launchPurchase joins it so that a load
     * already in progress is waited for rather than repeated.
     */
    private var prefetchJob: Job? = null

    /**
     * Maps the form's numeric errorCode through ConsentErrorCode.fromCode and keeps the form's
     * message.
     */
    private fun FormError.toConsentError(): ConsentGatheringException =
        ConsentGatheringException(ConsentErrorCode.fromCode(errorCode), message)

    override suspend fun loadState(): Result<Unit> = coroutineScope {
        // The deferred is parented to the scope's job, so cancelling the caller also cancels the
        // wait.
        val deferred = CompletableDeferred<Result<Unit>>(currentCoroutineContext().job)
        prefetchJob = launch {
            val result = billingRepository.connect()
            logDebug { "received consent preload form result: $result" }
            // Caching the form here is what lets launchPurchase skip the remote fetch and show it
            // directly.
            result.onSuccess { billingClientHolder.listener = it }
            // The map drops the connected value and keeps only success or the original failure.
            deferred.complete(result.map { })
        }
        deferred.await()
    }

    override fun launchPurchase(activity: Activity): Flow<ConsentFormState> = flow {
        val deferred = CompletableDeferred<ConsentFormState>(currentCoroutineContext().job)
        // The dismiss callback settles the deferred in one of two ways: a failure state carrying
        // the mapped error, or success carrying the current mainFlow value.
        val listener = ConsentForm.OnConsentFormDismissedListener { formError ->
            if (formError != null) {
                logWarn { "consent gathering failed: $formError" }
                val consentError = formError.toConsentError()
                logWarn { "consent gathering failed (mapped): $consentError" }
                deferred.complete(ConsentFormState.ConsentGatheringFailed(consentError))
            } else {
                val consentInfo = activityHelper.launch(activity)
                logDebug { "consent gathering succeeded, can request ads: ${consentInfo.canRequestAds()}, is consent fully given: ${mainFlow.value}" }
                deferred.complete(ConsentFormState.ConsentGatheringSucceeded(mainFlow.value))
            }
            // Runs after both branches, so billingClientHolder.connect() is called on every
            // dismissal.
            billingClientHolder.connect()
        }

        // Only an unfinished job is joined; a null or completed job is skipped.
        prefetchJob?.takeIf { !it.isCompleted }?.also {
            logDebug { "waiting for consent form prefetching job to complete" }
            it.join()
        }

        // A null listener here means the earlier load failed or never ran. A failed retry is only
        // logged, because the null check below handles it.
        if (billingClientHolder.listener == null) {
            logDebug { "consent form not found in cache, fetching it from remote" }
            loadState()
                .onSuccess { logDebug { "consent form fetched successfully" } }
                .onFailure { logWarn { "consent form could not be fetched: $it" } }
        }
        // If the collector was cancelled while waiting, the form is not shown.
        if (!currentCoroutineContext().isActive) {
            logWarn { "showConsentForm flow has been cancelled for activity: $activity" }
            deferred.complete(ConsentFormState.ConsentFormParentScreenDismissed)
        } else {
            billingClientHolder.listener?.let {
                logDebug { "showing consent form from cache using $activity" }
                it.show(activity, listener)
            } ?: run {
                deferred.complete(ConsentFormState.ConsentFormCouldNotBeFetched)
                logWarn { "consent form is still null, can't show it" }
            }
        }
        // Suspends until the callback or one of the branches above completes the deferred, then
        // emits that single state.
        emit(deferred.await())
    }

    override suspend fun awaitDialog(activity: Activity): Result<Boolean> {
        val consentInfo = activityHelper.launch(activity)
        // The selector's result must be a ConsentRequestParameters, otherwise the cast throws
        // ClassCastException.
        val productDetails = productSelector(activity) as ConsentRequestParameters
        val result = billingRepository.purchase(activity, consentInfo, productDetails)
        logDebug { "received user consent status result: $result" }
        return result
    }

    /**
     * These getters return the store's and repository's StateFlow objects as they are, without
     * mapping.
     */
    override fun getMainFlow(): StateFlow<Boolean> = preferenceStore.purchases

    override fun getSettingsFlow(): StateFlow<String> = preferenceStore.subscriptions

    override fun getLoginFlow(): StateFlow<ConsentState> = billingRepository.purchases

}

/**
 * logDebug and logWarn only fix the level passed to log.
 */
private inline fun Any.logDebug(crossinline message: () -> String) = log(LogLevel.DEBUG, message)

private inline fun Any.logWarn(crossinline message: () -> String) = log(LogLevel.WARN, message)

// Logs through the shared logger, tagged after the receiver; the message is built only when the level is enabled.
private inline fun Any.log(level: LogLevel, crossinline message: () -> String) {
    // render ignores its LogContext argument and wraps the message text.
    val render: (LogContext) -> LogMessage = { LogMessage.Text(message()) }
    val logger = Logger.current().takeIf { it.isLoggable(level) } ?: return
    logger.log(level, LogTag.Default(tagOf(this)), render(logger.context))
}
