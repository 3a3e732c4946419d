/*
 * Shows the multi-device startup dialog through the configured StartupFlow and turns each action
 * the user picks into analytics events and side effects. launch hands show2 a callback, and the
 * callback passes each Action2 to one handler. The login and paywall handlers log a tap event,
 * then call the matching Config lambda. The e-mail handler logs a tap, runs the send-email
 * executor, then logs the outcome and shows a success or failure snackbar. Events are logged only
 * when the activity implements CmpScreenCheck.
 */
package app.dorbeto

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.actions.Action2
import app.actions.Executor2
import kotlinx.coroutines.launch

class DorbeToActions(private val config: Config) {

    data class Config(
        val activity: FragmentActivity,
        val userType: String,
        val launcher: StartupFlow,
        val sendEmailUseCase: Executor2,
        val snackbarRootView: View,
        val onOpenPaywall: () -> Unit,
        val onLogIn: () -> Unit,
    )

    fun launch() {
        /**
         * The cast is done once here; if the activity is not a CmpScreenCheck this is null, every
         * logEvent call below is skipped, and the actions still run.
         */
        val cmpScreenCheck = config.activity as? CmpScreenCheck
        config.launcher.show2(
            activity = config.activity,
            userType = config.userType,
            callback = { action -> handleAction(action, cmpScreenCheck) },
        )
    }

    private fun handleAction(
        action: Action2,
        cmpScreenCheck: CmpScreenCheck?,
    ) {
        // Matches against the singleton INSTANCE values; an Action2 equal to none of these three
        // does nothing.
        when (action) {
            Action2.EmailInstructions.INSTANCE -> handleEmailInstructions(cmpScreenCheck)
            Action2.LogIn.INSTANCE -> handleLogIn(cmpScreenCheck)
            Action2.OpenPaywall.INSTANCE -> handleOpenPaywall(cmpScreenCheck)
        }
    }

    private fun handleEmailInstructions(cmpScreenCheck: CmpScreenCheck?) {
        cmpScreenCheck?.logEvent("user_taps_multidevice_email_cta")
        // The coroutine belongs to the activity's lifecycle, so if the activity is destroyed
        // before execute returns, it is cancelled and no snackbar appears.
        config.activity.lifecycleScope.launch {
            val result = config.sendEmailUseCase.execute()
            // A Result is either success or failure, so each tap logs one outcome event and shows
            // one snackbar.
            result.onSuccess {
                cmpScreenCheck?.logEvent("screen_view_multidevice_success")
                SnackbarHelper.showSnackbar(
                    context = config.activity,
                    rootView = config.snackbarRootView,
                    success = true,
                )
            }
            result.onFailure {
                cmpScreenCheck?.logEvent("screen_view_multidevice_error")
                SnackbarHelper.showSnackbar(
                    context = config.activity,
                    rootView = config.snackbarRootView,
                    success = false,
                )
            }
        }
    }

    private fun handleLogIn(cmpScreenCheck: CmpScreenCheck?) {
        cmpScreenCheck?.logEvent("user_taps_multidevice_login_cta")
        config.onLogIn()
    }

    private fun handleOpenPaywall(cmpScreenCheck: CmpScreenCheck?) {
        cmpScreenCheck?.logEvent("user_taps_multidevice_buy_cta")
        config.onOpenPaywall()
    }
}
