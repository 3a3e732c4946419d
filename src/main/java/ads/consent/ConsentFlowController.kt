/*
 * Shows a consent form for a host screen and mirrors its progress in a state flow. invoke sets the
 * state to showing and launches the form through repository.launchPurchase. Each form event is
 * copied into the state and then handled: success stores that the consent screen need not be shown
 * again, and failure resets the state to idle. The event collection runs in the host activity's
 * lifecycleScope. A lifecycle observer also resets the state when the host is destroyed.
 */
package ads.consent

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.flow4.Step
import app.router.BannerContent
import app.router.ReplaceHandler
import app.router.WaitRequest
import app.ui.flow.ActivityFlow
import consent.SetShouldShowConsentScreen
import consent.admob.ConsentFormState
import consent.admob.ConsentFormState.ConsentFormCurrentlyShowing
import consent.admob.ConsentFormState.ConsentFormIdle
import consent.admob.ConsentFormState.ConsentFormParentScreenDismissed
import consent.admob.ConsentFormState.ConsentFormResult.ConsentFormFailure
import consent.admob.ConsentFormState.ConsentFormResult.ConsentFormSuccess
import ei.ConsentMode
import empty.Empty
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import logging.debug
import logging.identity
import logging.warn
import navigation.host.FragmentNavHost

class ConsentFlowController internal constructor(
  private val repository: ActivityFlow,
  private val consentClient: Step,
) : ReplaceHandler {

  /**
   * Starts idle; a StateFlow keeps only the latest value, so collectors may miss short-lived
   * states.
   */
  private val stateFlow = MutableStateFlow<ConsentFormState>(ConsentFormIdle)

  val state get() = stateFlow.asStateFlow()

  /**
   * Both casts throw ClassCastException if the caller passes other types.
   */
  override fun handle(d: BannerContent, r: WaitRequest) = invoke(d as Empty, r as FragmentNavHost)

  fun invoke(params: Empty, host: FragmentNavHost) {
    debug { "launching Google Mobile Ads Consent screen using ${host.hostActivity}".identity() }

    host.lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
      override fun onDestroy(owner: LifecycleOwner) {
        warn { "Google Mobile Ads Consent screen parent screen destroyed: ${host.hostActivity}".identity() }

        // Dismissed is set and then immediately replaced by Idle, so a slow collector of the
        // StateFlow may only ever see Idle.
        stateFlow.update { ConsentFormParentScreenDismissed }
        stateFlow.update { ConsentFormIdle }
      }
    })

    // Set before the form is launched, so observers see the showing state before the first form
    // event arrives.
    stateFlow.update { ConsentFormCurrentlyShowing }
    repository.launchPurchase(host.hostActivity)
      .onEach { event ->
        debug { "Google Mobile Ads Consent screen event: $event".identity() }
        // Each event becomes the state first, and handleCmpScreenResult then runs on the same
        // event. A failure is therefore visible only until it is overwritten by Idle.
        stateFlow.update { event }
      }
      .onEach(::handleCmpScreenResult)
      .launchIn(host.hostActivity.lifecycleScope)
  }

  private suspend fun handleCmpScreenResult(f: ConsentFormState) {
    when (f) {
      is ConsentFormFailure -> {
        debug { "CMP consent gathering has failed, setting status to $ConsentFormIdle ❌".identity() }
        stateFlow.update { ConsentFormIdle }
      }
      is ConsentFormSuccess -> {
        debug { "setting show CMP screen value to false as CMP screen has been shown ✅".identity() }
        // The state stays ConsentFormSuccess here; only the stored flag for showing the screen is
        // set to false.
        consentClient.execute(ConsentMode.DEFAULT, SetShouldShowConsentScreen(false))
      }
      else -> Unit
    }
  }
}
