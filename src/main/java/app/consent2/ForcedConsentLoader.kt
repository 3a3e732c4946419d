/*
 * Always shows the consent dialog once a non-null Activity is available, whatever the stored
 * consent state, and reports only success or the dialog's failure.
 */
package app.consent2

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import android.app.Activity
import app.ui.flow.ActivityFlow
import kotlinx.coroutines.flow.Flow
import logging.debug

class ForcedConsentLoader(
    private val consentStore: ActivityFlow,
    private val activityFlow: Flow<Activity?>
) : Saver {

    override suspend fun load(): Result<Unit> {
        debug<ForcedConsentLoader> { "force-fetching user consent status" }

        val activity: Activity = activityFlow.filterNotNull().first()
        val consentStatus: Result<Boolean> = consentStore.awaitDialog(activity)

        // The Boolean outcome is discarded, and a failed Result passes through unchanged.
        val result = consentStatus.map { }

        debug<ForcedConsentLoader> { "user consent status force-fetched: $result" }
        return result
    }
}
