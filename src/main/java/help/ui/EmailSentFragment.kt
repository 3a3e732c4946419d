/*
 * Shows a confirmation screen after an email has been sent, and closes the hosting activity when
 * the user presses back or when the support view model emits on refreshLiveData. onCreate installs
 * the back handler. onCreateView inflates the header layout. onViewCreated sets the title, waits
 * for layout before painting a gradient on it, then subscribes to refreshLiveData and asks the
 * view model to schedule a refresh.
 */
package help.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.coroutineScope
import viewbinding.viewBinding
import app.locale.applyGradient
import app.locale.awaitLayout
import binding.HeaderBinding as HelpEmailSentFragmentBinding
import help.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import support.ticket.SupportViewModel

class EmailSentFragment : Fragment() {
    private val viewModel: SupportViewModel by viewModel()
    private val binding by viewBinding(HelpEmailSentFragmentBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is tied to this fragment's lifecycle and finishes the whole activity
        // instead of popping the fragment, so back always leaves this flow.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    activity?.finish()
                }
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ConstraintLayout =
        HelpEmailSentFragmentBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on the view lifecycle's scope, so the suspended awaitLayout is cancelled if the
        // view is destroyed before layout completes.
        viewLifecycleOwner.lifecycle.coroutineScope.launch {
            binding.detailText.apply {
                text = getString(R.string.email_sent_title)
                // The gradient is applied once the text has been laid out
                awaitLayout()
                applyGradient(requireContext(), R.color.gradient_start, R.color.gradient_end)
            }
        }
        // Every emission finishes the activity, whatever its value.
        viewModel.refreshLiveData.observe(viewLifecycleOwner) {
            activity?.finish()
        }
        viewModel.scheduleRefresh()
    }
}
