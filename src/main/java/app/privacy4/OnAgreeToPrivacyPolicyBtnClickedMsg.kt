/*
 * Reacts to agreement with the privacy policy by passing the given state to create, together with
 * EffectHandler and a NavigateCmd that leads to a FentenoScreen.
 */
package app.privacy4

import app.effects.EffectHandler
import app.events5.MessageFunction
import app.events5.create
import app.events5.Update
import app.navigation2.MainScreen
import app.privacy2.PrivacyPolicyViewState
import app.fenteno.entities.FentenoScreen
import app.router.ActionLogger
import app.router.BannerContentWrapper
import navigation.NavigateCmd

/**
 * placementId goes unchanged into the FentenoScreen opened after the user agrees.
 */
data class OnAgreeToPrivacyPolicyBtnClickedMsg(val placementId: String) : MessageFunction<PrivacyPolicyViewState> {
    override fun invoke(state: PrivacyPolicyViewState): Update {
        // MainScreen, flagged as a back-stack screen, is wrapped in ActionLogger; the
        // FentenoScreen gets a fixed from value and this message's placementId.
        val navigateCmd = NavigateCmd(
            ActionLogger(
                MainScreen(isBackStackScreen = true)
            ),
            BannerContentWrapper(
                FentenoScreen(
                    from = "billing_iap_page_enter_from_launch",
                    placementId = placementId
                )
            )
        )

        return create(
            state,
            listOf(EffectHandler, navigateCmd)
        )
    }
}
