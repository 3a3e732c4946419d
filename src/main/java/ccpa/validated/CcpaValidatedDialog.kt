/*
 * Shows a dialog that the user cannot cancel, with two clickable views that both send the same
 * click event to the view model. The dialog also tells the view model when it stops. While the
 * view exists, the dialog collects the view model's state and passes each pending navigation to
 * the router. The companion object writes and reads the dismiss-on-back flag in an arguments
 * bundle.
 */
package ccpa.validated

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import viewbinding.viewBinding
import app.events.currentState
import app.events.dispatch
import ccpa.events.DialogButtonEvents
import ccpa.events.DialogStopEvents
import app.ccpa.validated.CcpaValidatedViewModel as ConsentSource
import com.quarato.feature.advertising.ccpa.impl.R
import ui.binding.action.ActionRowBinding as CcpaValidatedDialogBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import lifecycle.binding.routerOf

class CcpaValidatedDialog : DialogFragment() {

    private val viewModel by viewModel<ConsentSource>()

    private val binding by viewBinding(CcpaValidatedDialogBinding::bind)

    private val router by lazy { routerOf() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.CcpaDialog
        )
        // Back presses and outside touches do not close the dialog, so the view model's navigation
        // decides what happens next.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.ccpa_validated_dialog, container, false)

    override fun onStop() {
        super.onStop()
        // This runs on every stop, including when the app goes to the background, not just when
        // the dialog closes.
        viewModel dispatch DialogStopEvents.Stopped
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.actionButton.setOnClickListener(::onFirstButtonClick)
        binding.iconView.setOnClickListener(::onSecondButtonClick)

        // By default, flowWithLifecycle collects only while the lifecycle is at least STARTED, so
        // collection pauses after onStop and resumes on start. collectLatest drops work on an old
        // state as soon as a newer one arrives.
        lifecycleScope.launch {
            viewModel
                .currentState()
                .flowWithLifecycle(lifecycle)
                .collectLatest { state ->
                    state.navigate.consume(action = router::navigate)
                }
        }
    }

    private fun onFirstButtonClick(view: View) {
        viewModel dispatch DialogButtonEvents.Clicked
    }

    private fun onSecondButtonClick(view: View) {
        viewModel dispatch DialogButtonEvents.Clicked
    }

    companion object {

        private const val IS_DISMISSED_KEY = "IS_DISMISSED"

        fun newArguments(isDismissedOnBack: Boolean) = bundleOf(
            IS_DISMISSED_KEY to isDismissedOnBack
        )

        /**
         * getBoolean returns false when the key is missing, so a bundle not built by newArguments
         * reads as false.
         */
        fun Bundle.isDismissed(): Boolean = getBoolean(IS_DISMISSED_KEY)

    }

}
