/*
 * Backs the onboarding screen: syncVipAttribute stores the VIP flag as a user attribute and then
 * reports the screen name, and saveUserChoice records the chosen option. Both run in
 * viewModelScope, so work still pending when the view model is cleared is cancelled.
 */
package app.onboarding3

import analytics3.AnalyticsExtras
import analytics3.Event
import analytics3.NameValidator
import androidx.lifecycle.viewModelScope
import app.effects.SessionDelegate
import app.events5.ApplyMapper
import app.handler3.StringConsumer as CmpScreenCheck
import app.handler3.TitleFormatter
import app.privacy2.PrivacyPolicyViewState
import app.fenteno.entities.StartScreen
import app.subscription3.DeeplinkSource
import io.fenteno.ext.Fenteno
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import viewmodel.BaseViewModel

class OnboardingViewModel(
    private val screenNames: TitleFormatter,
    private val onScreenSelected: CmpScreenCheck,
    private val vipStatusProvider: DeeplinkSource,
    val session: SessionDelegate
) : BaseViewModel<PrivacyPolicyViewState>(
    initialState = PrivacyPolicyViewState(),
    commandRouter = ApplyMapper(session)
) {
    fun syncVipAttribute() {
        viewModelScope.launch {
            // Only the flow's first value is taken, so later changes to VIP status are not sent
            // from here. The screen is reported only after the attribute is set.
            val isVip = vipStatusProvider().first()
            Fenteno.setUserAttribute("is_vip_user", isVip)
            onScreenSelected(getOnboardingScreenName())
        }
    }

    fun getOnboardingScreenName(): String {
        return screenNames.describe(StartScreen.ONBOARDING_SCREEN)
    }

    fun saveUserChoice(choice: String) {
        viewModelScope.launch {
            // The event goes to the repository before the analytics callback is invoked with the
            // raw choice and no extra parameters.
            session.repository.send(Event.factory.create(NameValidator.validateName(choice), AnalyticsExtras.extras))
            session.analytics.invoke(choice, emptyMap<String, Any?>())
        }
    }
}
