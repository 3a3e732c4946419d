/*
 * Implements StartupFlow by registering a fragment-result listener on the activity's fragment
 * manager and then showing DorbeToDialogFragment for the given user type. When the dialog
 * publishes a result, onResult maps its action string to an Action2 and passes it to the caller's
 * callback. The file also holds the action strings the mapper compares against, and a Koin
 * registration of this launcher and SendDownloadEmailUseCase as singletons.
 */
package app.dorbeto

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.actions.Action2
import org.koin.core.module.Module
import app.actions.Executor2
import token.UserTokenProvider
import token.TokenService

class DorbeToLauncher : StartupFlow {
    
    override fun show2(
        activity: FragmentActivity,
        userType: String,
        callback: (Action2) -> Unit
    ) {
        val fragmentManager = activity.supportFragmentManager

        // There is one listener per key, and a later show2 replaces it. With the activity as
        // lifecycle owner, the listener fires only while the activity is started and is removed
        // when it is destroyed.
        fragmentManager.setFragmentResultListener(
            SHEET_REQUEST_KEY,
            activity
        ) { requestKey, bundle -> onResult(fragmentManager, callback, requestKey, bundle) }

        DorbeToDialogFragment.newInstance(userType)
            .show(fragmentManager, "DorbeToDialog")
    }

    companion object {
        private const val SHEET_REQUEST_KEY = "DorbeToDialogFragment"
        private const val ARG_CTA_ACTION = "cta_action"

        private fun onResult(
            fragmentManager: FragmentManager,
            callback: (Action2) -> Unit,
            requestKey: String,
            result: android.os.Bundle,
        ) {
            // A missing action reads as the default, which matches no action, so the method
            // returns early and the listener stays registered.
            val ctaAction = result.getString(ARG_CTA_ACTION, "")
            val action = CtaMapper.mapCta(ctaAction)
            if (action == null) {
                return
            }
            // The listener is cleared before the callback runs, so one show2 call delivers at most
            // one action.
            fragmentManager.clearFragmentResultListener(SHEET_REQUEST_KEY)
            callback(action)
        }

        private object CtaMapper {
            fun mapCta(ctaAction: String): Action2? {
                return when (ctaAction) {
                    ACTION_EMAIL_INSTRUCTIONS -> Action2.EmailInstructions.INSTANCE
                    ACTION_OPEN_PAYWALL -> Action2.OpenPaywall.INSTANCE
                    ACTION_LOG_IN -> Action2.LogIn.INSTANCE
                    else -> null
                }
            }
        }
    }
}
/**
 * File-level private copies of the dialog's action strings, visible to CtaMapper.
 */
private const val ACTION_OPEN_PAYWALL = "open_paywall"
private const val ACTION_LOG_IN = "log_in"
private const val ACTION_EMAIL_INSTRUCTIONS = "email_instructions"

/** The multi-device dialog's definitions, as app/di5/MainModule.kt registers them. */
fun registerDorbeTo(builder: Module) {
    // The launcher takes no dependencies; the e-mail use case reads the stored user token.
    builder.single<StartupFlow> { DorbeToLauncher() }
    // With single, one use-case instance is shared by everything that asks for an Executor2.
    builder.single<Executor2> {
        SendDownloadEmailUseCase(
            emailSender = get<TokenService>(),
            userTokenProvider = get<UserTokenProvider>(),
        )
    }
}
