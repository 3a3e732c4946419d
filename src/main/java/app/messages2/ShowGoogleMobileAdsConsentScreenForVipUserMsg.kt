/*
 * Navigates to ConsentScreen only when the user is VIP and the CMP screen should show; otherwise
 * it returns the state unchanged. In both cases a debug line records which branch applied and the
 * two flag values.
 */
package app.messages2

import app.events5.EventFactory
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update
import app.router.ActionLogger
import app.state8.MainViewState
import consent.ConsentScreen
import logging.Logger

data class ShowGoogleMobileAdsConsentScreenForVipUserMsg(val isVipUser: Boolean, val isShowCmpScreen: Boolean) :

    MessageFunction<MainViewState> {

    override fun invoke(viewState: MainViewState): Update {

        with(Logger) {
            logDebug(this@ShowGoogleMobileAdsConsentScreenForVipUserMsg) {
                if (isVipUser && isShowCmpScreen) {
                    "vip user detected on main screen, showing google mobile ads consent screen"
                } else {
                    "either vip user not detected or should not currently show CMP screen on main screen: " +
                            "is vip: $isVipUser, should show CMP screen: $isShowCmpScreen"
                }
            }
        }

        // The debug message above tests this same condition, so both must change together or the
        // log will misreport the branch taken.
        return if (isVipUser && isShowCmpScreen) {

            val action = ActionLogger(ConsentScreen)
            val newViewState = viewState.copy(navigate = EventFactory.create(action))
            Msgs.create(newViewState)
        } else {
            Msgs.create(viewState)
        }
    }
}
