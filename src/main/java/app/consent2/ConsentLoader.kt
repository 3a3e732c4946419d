/*
 * Turns the shared consent state into a one-shot load result. A Loaded or Error state returns at
 * once, a load in progress is awaited, and an Initial state opens the consent dialog on the first
 * non-null Activity. The private flow wrapper drops every status except Loaded and Error, so
 * waiting ends only on a final outcome.
 */
package app.consent2

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import android.app.Activity
import app.ui.flow.ActivityFlow
import consent.ConsentState as ConsentStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import logging.debug

class ConsentLoader(
    private val consentStore: ActivityFlow,
    private val activityFlow: Flow<Activity?>
) : Loader2 {

    /**
     * Branches on the current value of loginFlow instead of collecting it, so a state that is
     * already final returns without suspending.
     */
    override suspend fun load(): Result<Unit> {
        return when (val consentStatus = consentStore.loginFlow.value) {
            is ConsentStatus.Loaded -> Result.success(Unit)
            is ConsentStatus.Error -> Result.failure(consentStatus.error)
            is ConsentStatus.Loading -> loadConsent()
            is ConsentStatus.Initial -> fetchFromActivity()
        }
    }

    private suspend fun loadConsent(): Result<Unit> {
        debug<ConsentLoader> { "user consent status fetching is in progress, awaiting for completion" }
        // Collects loginFlow through the filter and takes its first Loaded or Error status. That
        // status is then mapped the same way as in load().
        val consentStatus = ConsentFlow(consentStore.loginFlow).first()
        debug<ConsentLoader> { "user consent status fetching is completed: $consentStatus" }
        return when (consentStatus) {
            is ConsentStatus.Loaded -> Result.success(Unit)
            is ConsentStatus.Error -> Result.failure(consentStatus.error)
            is ConsentStatus.Loading -> loadConsent()
            is ConsentStatus.Initial -> fetchFromActivity()
        }
    }

    private suspend fun fetchFromActivity(): Result<Unit> {
        debug<ConsentLoader> { "fetching user consent status" }

        // Suspends until the activity flow emits a non-null Activity and skips any null emissions.
        val activity: Activity = activityFlow.filterNotNull().first()
        val consentStatus: Result<Boolean> = consentStore.awaitDialog(activity)

        // Drops the Boolean from a successful dialog result, while a failure keeps its exception.
        val result = consentStatus.map { }

        debug<ConsentLoader> { "user consent status fetched: $result" }
        return result
    }

    // Passes on only the settled statuses (Unknown or Failure).
    private class ConsentFlow(private val consentFlow: Flow<ConsentStatus>) : Flow<ConsentStatus> {
        override suspend fun collect(collector: FlowCollector<ConsentStatus>) {
            consentFlow.collect(ConsentFilterCollector(collector))
        }

        private class ConsentFilterCollector(private val collector: FlowCollector<ConsentStatus>) :
            FlowCollector<ConsentStatus> {

            override suspend fun emit(value: ConsentStatus) =
                when (value) {
                    is ConsentStatus.Loaded, is ConsentStatus.Error -> collector.emit(value)
                    else -> Unit
                }
        }
    }
}
