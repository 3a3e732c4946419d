/*
 * Adapts an ActivityFlow to ConsentFormSource by passing the caller's activity to awaitDialog and
 * returning its Result unchanged.
 */
package app.consent2

import android.app.Activity
import app.consent.usecases.ConsentFormSource
import app.ui.flow.ActivityFlow

internal class ConsentFormShower(
    private val consentForm: ActivityFlow,
) : ConsentFormSource {
    override suspend fun invoke(activity: Activity): Result<Unit> {
        return consentForm.awaitDialog(activity)
    }
}
