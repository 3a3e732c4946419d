/*
 * Shows and submits the support ticket form for a subject passed in the arguments. createArgs
 * builds those arguments, and onCreate reads the subject from them and fails without it.
 * onViewCreated fills the texts and observes the view model's result. send validates both inputs,
 * disables the button and submits. The observer then re-enables the button and either moves to the
 * sent screen or shows a toast.
 */
package help.ui

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.locale.bindEmailState
import app.locale.bindFieldState
import app.locale.validateEmailField
import app.locale.validateName
import app.router.ActionLogger as Forward
import app.router.BackFrom
import app.status.FormStatus
import app.status.InputStatus
import binding.FormBinding as HelpCreateEmailFragmentBinding
import com.quarato.feature.help.domain.entities.TicketSubject
import help.entities.CreateEmailScreen
import help.entities.EmailSentScreen
import lifecycle.binding.findRouter
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.SupportStrings
import support.ticket.SupportViewModel
import viewbinding.viewBinding

private const val ARG_TICKET_SUBJECT = "TICKET_SUBJECT"

/**
 * The ticket form for one subject: the user's e-mail, the message and whether the app's logs and
 * device details go with it. Send hands the ticket to the view model; once it is taken the
 * sent screen follows.
 */
class CreateEmailFragment : Fragment() {
    /**
     * Resolved on each access, so it finds the nearest router owner at the time of navigation
     * rather than at construction.
     */
    private val router get() = findRouter()
    private val binding by viewBinding(HelpCreateEmailFragmentBinding::bind)
    private val viewModel: SupportViewModel by viewModel()

    private lateinit var subject: TicketSubject

    companion object {
        /**
         * Packs the screen's subject text id and tag into a TicketSubject under
         * ARG_TICKET_SUBJECT, the key onCreate reads back.
         */
        fun createArgs(screen: CreateEmailScreen) = bundleOf(
            ARG_TICKET_SUBJECT to TicketSubject(screen.emailSubjectItem.stringResId, screen.emailSubjectItem.tag),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From API 33 the typed getParcelable is used, and older releases use the deprecated
        // untyped one. A missing subject throws IllegalArgumentException.
        subject = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable(ARG_TICKET_SUBJECT, TicketSubject::class.java)
        } else {
            @Suppress("DEPRECATION") requireArguments().getParcelable(ARG_TICKET_SUBJECT)
        } ?: throw IllegalArgumentException("No ticket subject")
        // Back and the toolbar's navigation icon both return to the subjects.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() = closeScreen()
            }
        )
    }

    private fun closeScreen() {
        router.navigate(BackFrom.Regular(CreateEmailScreen()))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ConstraintLayout = HelpCreateEmailFragmentBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resolved once here and reused both as the on-screen title and as the ticket text that
        // send passes on.
        val subjectText = getString(subject.stringResId)
        with(binding) {
            toolbarLayout.title.setText(SupportStrings.TITLE)
            toolbarLayout.toolbar.setNavigationOnClickListener { closeScreen() }
            titleText.text = subjectText
            input1.setHint(SupportStrings.input_text)
            input2.setHint(SupportStrings.form_text)
            checkbox.setText(SupportStrings.help_form_include_logs)
            // Logs and device details are included unless the user unticks the box.
            checkbox.isChecked = true
            button.setText(SupportStrings.help_form_send)
            button.setOnClickListener { send(subjectText) }
        }
        // The result is cast to Boolean, so a value of any other type throws. The button is
        // enabled again on both outcomes, so a failed send can be retried.
        viewModel.resultLiveData.observe(viewLifecycleOwner) { taken ->
            taken as Boolean
            binding.button.isEnabled = true
            if (taken) {
                router.navigate(Forward(EmailSentScreen.INSTANCE))
            } else {
                Toast.makeText(requireContext(), SupportStrings.help_form_send_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun send(subjectText: String) {
        with(binding) {
            // Both fields are validated and bound to their status views before the check below, so
            // each one shows its own error even when the other fails too.
            val email = statusText.bindEmailState(input1.validateEmailField())
            val message = hintText.bindFieldState(input2.validateName(""))
            if (email != InputStatus.AllOk || message != FormStatus.AllOk) return
            // Stays disabled until the result observer runs, which keeps repeated taps from
            // submitting the same ticket twice.
            button.isEnabled = false
            // The trimmed address is passed as both name and email.
            val address = input1.text.toString().trim()
            viewModel.submitQuestion(
                subject = subject.tag,
                requestText = subjectText,
                name = address,
                email = address,
                ticketSubject = subjectText,
                emailBody = input2.text.toString(),
                sendDeviceInfo = checkbox.isChecked,
            )
        }
    }
}
