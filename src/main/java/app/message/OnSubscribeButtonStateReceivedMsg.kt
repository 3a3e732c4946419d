/*
 * A message that, applied to AppState, sets an empty() event on the subscribe-button field
 * matching config.design and returns the resulting state as an Update.
 */
package app.message

import app.events5.MessageFunction
import app.events5.Update
import app.events5.EventFactory.empty
import app.events5.create as toUpdate
import menu.SubscribeButtonConfig
import menu.SubscribeButtonDesign
import home.AppState
import appstate.SubscribeButtonStates
import appstate.mapButtons

data class OnSubscribeButtonStateReceivedMsg(
    val config: SubscribeButtonConfig
) : MessageFunction<AppState> {
    override fun invoke(state: AppState): Update {
        val new = mapButtons(state) {
            when (config.design) {
                // Each banner or button design copies the current states, replacing only its own
                // field and leaving the other fields unchanged.
                SubscribeButtonDesign.BANNER_AD_FREE -> copy(bannerAdFree = empty())
                SubscribeButtonDesign.BANNER_FREE_TRIAL_BLUE -> copy(bannerFreeTrialBlue = empty())
                SubscribeButtonDesign.BANNER_FREE_TRIAL_WHITE -> copy(bannerFreeTrialWhite = empty())
                SubscribeButtonDesign.BUTTON_PREMIUM_BLUE -> copy(buttonPremiumBlue = empty())
                SubscribeButtonDesign.BUTTON_PREMIUM_ORANGE -> copy(buttonPremiumOrange = empty())

                // NONE does not copy: it builds a fresh SubscribeButtonStates with only none set,
                // so every other field takes its constructor default.
                SubscribeButtonDesign.NONE -> SubscribeButtonStates(none = empty())
            }
        }

        // The new state goes to create, imported as toUpdate, to build the returned Update.
        return toUpdate(new)
    }
}
