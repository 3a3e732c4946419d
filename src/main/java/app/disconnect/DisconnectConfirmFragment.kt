package app.disconnect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import viewbinding.viewBinding
import app.analytics.events.CancelMessage
import app.analytics.events.DialogFactory
import app.analytics.events.OkMessage
import app.analytics.events.OnScreenCreated
import app.binding.ButtonPanelBinding
import app.events5.consume
import app.events5.currentState
import app.events5.dispatch
import app.navigation2.ConfirmationType
import app.navigation2.ReconnectConfirmation
import app.router.Router
import app.state8.ConfirmationViewState
import com.free.vpn.R
import com.quarato.base.navigation.android.fragment.NavHostFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import lifecycle.binding.FragmentHelper as RouterProvider
import org.koin.androidx.viewmodel.ext.android.viewModel
import view.util.setTextRes

class DisconnectConfirmFragment : DialogFragment() {
    private val viewBinding by viewBinding(ButtonPanelBinding::bind)
    private val viewModel by viewModel<DisconnectConfirmViewModel>()
    /**
     * The cast throws unless fragmentContainer holds a NavHostFragment, so this is only usable
     * once the view exists.
     */
    private val navHostFragment: NavHostFragment
        get() = childFragmentManager.findFragmentById(viewBinding.fragmentContainer.id) as NavHostFragment
    private val router: Router
        get() = RouterProvider.routerOf(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Base_Theme_DesignSystem)
        // With this off, back press and outside touches don't dismiss the dialog; it closes only
        // through a button's outcome.
        isCancelable = false
        // Runs on every creation, including recreation, so the view model always learns the screen
        // type before rendering.
        viewModel.dispatch(OnScreenCreated(confirmationType()))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_confirmation, container, false)
    }

    override fun onStart() {
        super.onStart()
        viewModel.dispatch(DialogFactory.startedMessage())
    }

    override fun onStop() {
        super.onStop()
        viewModel.dispatch(DialogFactory.stoppedMessage())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewBinding.secondButton.setOnClickListener(::onCancelClicked)
        viewBinding.firstButton.setOnClickListener(::onConfirmClicked)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection pauses below STARTED, so navigation events are not consumed while the
            // dialog is stopped.
            viewModel.currentState
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collectLatest(::renderState)
        }
    }

    private fun renderState(state: ConfirmationViewState) = with(viewBinding) {
        messageText.setTextRes(state.screen.getMessageResource())
        secondButton.setTextRes(state.screen.getTitleResource())

        // Each consume goes to a different router: the app-level router or the one inside the
        // nested NavHostFragment.
        state.navigate.consume(router::navigate)
        state.bannerNavigate.consume(navHostFragment.router::navigate)
    }

    private fun onConfirmClicked(view: View) {
        viewModel.dispatch(CancelMessage)
    }

    private fun onCancelClicked(view: View) {
        viewModel.dispatch(OkMessage)
    }

    companion object {
        /**
         * Extra value(s):
         * - boolean confirmed
         */
        fun stateToBundle(value: ConfirmationType.ConfirmationResult): Bundle = when (value) {
            is ConfirmationType.ConfirmationResult.Confirmed -> bundleOf("confirmed" to true)
            ConfirmationType.ConfirmationResult.Cancelled -> bundleOf("confirmed" to false)
        }

        fun ConfirmationType.typeToBundle(): Bundle = when (this) {
            ReconnectConfirmation -> bundleOf("type" to "reconnect_confirmation")
            // DisconnectConfirmation has no "type" string, and confirmationType only decodes
            // "reconnect_confirmation", so the two mappings stay in step.
            ConfirmationType.DisconnectConfirmation -> throw IllegalArgumentException("Unsupported screen $this")
        }

        fun stateFromBundle(bundle: Bundle): ConfirmationType.ConfirmationResult {
            // getBoolean returns false for a missing key, so a bundle without "confirmed" reads as
            // Cancelled.
            return if (bundle.getBoolean("confirmed")) {
                ConfirmationType.ConfirmationResult.Confirmed
            } else {
                ConfirmationType.ConfirmationResult.Cancelled
            }
        }

        private fun DisconnectConfirmFragment.confirmationType(): ConfirmationType {
            // Throws if no arguments were set or the type is unknown; valid arguments come from
            // typeToBundle.
            val type = requireArguments().getString("type")
            return when (type) {
                "reconnect_confirmation" -> ReconnectConfirmation
                else -> throw IllegalArgumentException("Unsupported type $type")
            }
        }

        private fun ConfirmationType.getTitleResource(): Int = when (this) {
            ReconnectConfirmation -> 2132018174
            ConfirmationType.DisconnectConfirmation -> R.string.message_disconnection
        }

        private fun ConfirmationType.getMessageResource(): Int {
            return when (this) {
                ReconnectConfirmation -> R.string.disconnect_popup_text_reconnect
                ConfirmationType.DisconnectConfirmation -> R.string.message_disconnection
            }
        }
    }
}
