/*
 * Shows a non-cancelable dialog announcing an updated privacy policy, backed by the Koin-provided
 * OnboardingViewModel. The message is HTML whose links are rewritten so that tapping one routes to
 * the privacy policy screen through the router found from this fragment. Pressing agree dispatches
 * CmpScreenCheck, and every onStop dispatches ConsentSource. Navigation requests arriving in the
 * view model state are consumed and handed to the same router while the view is at least started.
 */
package privacypolicy

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.text.parseAsHtml
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.events5.currentState
import app.events5.dispatch
import app.onboarding3.OnboardingViewModel
import app.privacy4.CmpScreenCheck
import app.privacy4.ConsentSource
import app.res2.R
import app.router.ActionLogger as ScreenDirection
import app.router.screenSpec
import com.quarato.feature.privacypolicy.impl.utils.toCustomUrlSpan
import databinding.PrivacyPolicyUpdatedDialogBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import viewbinding.viewBinding as viewBinder
import lifecycle.binding.findRouter
import org.koin.androidx.viewmodel.ext.android.viewModel

class PrivacyPolicyUpdatedDialog : DialogFragment() {

    private val viewModel by viewModel<OnboardingViewModel>()
    private val binding by viewBinder(PrivacyPolicyUpdatedDialogBinding::bind)
    private val router by lazy { findRouter() }

    companion object {
        /**
         * createArgs and isAgreed share the IS_AGREED key; a bundle without that key reads as
         * false.
         */
        fun createArgs(isAgreed: Boolean) = bundleOf("IS_AGREED" to isAgreed)
        fun isAgreed(args: Bundle): Boolean = args.getBoolean("IS_AGREED")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.sideMenuLayout)
        // Back presses and taps outside the dialog leave it open.
        setCancelable(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.privacy_policy_updated_dialog, container, false)

    override fun onStop() {
        super.onStop()
        // Runs on every stop, including when the app moves to the background, not only when the
        // dialog closes.
        viewModel.dispatch(ConsentSource)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            messageText.text =
                getString(R.string.privacyPolicyUpdatedMessage)
                    .parseAsHtml()
                    .toCustomUrlSpan {
                        router.navigate(ScreenDirection(screenSpec("/privacy_policy")))
                    }
            // Without LinkMovementMethod the custom URL spans would not receive taps.
            messageText.movementMethod = LinkMovementMethod.getInstance()
            messageText.setLinkTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.privacyPolicyLink,
                ),
            )
            agreeButton.setOnClickListener(::onAgreeClicked)

            // flowWithLifecycle pauses collection below STARTED, and collectLatest drops work on a
            // state once a newer one arrives. consume hands each navigation event to the router
            // once.
            lifecycleScope.launch {
                viewModel
                    .currentState()
                    .flowWithLifecycle(lifecycle)
                    .collectLatest { state ->
                        state.navigate.consume { router.navigate(it) }
                    }
            }
        }
    }

    private fun onAgreeClicked(view: View) {
        // The view argument is unused; it exists only to match the click listener signature.
        viewModel.dispatch(CmpScreenCheck)
    }
}
