/*
 * Runs a one-time setup for users without purchases. `invoke` only delegates to `startSetup`,
 * which launches a coroutine in the injected scope. The coroutine reads the first purchases
 * emission, the gate state and the preference flags, then builds default user info that keeps the
 * stored free-trial value. It saves the default user info before marking the gate completed, so a
 * failed save leaves the gate open for a later run.
 */
package app.subscription4

import app.callbacks4.ZeroArgFunction
import app.subs.usecase.PurchasesProvider
import app.user.UserInfoFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import paging.Pager
import status.StatusSource

class DeviceSetupScheduler(
    private val preferences: StatusSource,
    private val setupRepository: Pager,
    private val authGate: AuthGate,
    private val flowFactory: PurchasesProvider,
    private val scope: CoroutineScope
) : ZeroArgFunction {
    override fun invoke() {
        startSetup()
    }

    // Writes the default user info once, only when there are no purchases and setup has not run yet.
    fun startSetup() {
        scope.launch {
            val purchases = flowFactory().first()
            if (purchases.isNotEmpty() || authGate.isCompleted()) {
                return@launch
            }

            val isTrialInitialized = preferences.trialInitialized().first()
            if (isTrialInitialized) {
                return@launch
            }

            val hasSubscribedBefore = preferences.subscribedBefore().first()
            val currentUserInfo = setupRepository.readUserInfo()
            val freeTrial = currentUserInfo.freeTrial

            // `isTrialInitialized` is always false here, because the true case returned above.
            val newUserInfo = UserInfoFactory.defaultUserInfo(isTrialInitialized, hasSubscribedBefore, freeTrial)
            setupRepository.saveUserInfo(newUserInfo)

            // Later calls stop at the gate check above once this runs.
            authGate.markCompleted()
        }
    }
}
