/*
 * Runs a multi-screen sign-up flow inside one dialog whose only view is a bare FrameLayout. Each
 * screen is built by inflating a layout and swapping it in as the container's only child. The view
 * model's loading LiveData picks which screen shows, and button taps call back into the view
 * model, which emits the next state, so control loops between the two. A separate email LiveData,
 * once it holds a non-null value, is cleared, handed to the router and closes the dialog. The
 * container field must be set by onCreateView before any screen method runs.
 */
package app.signup3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import app.ui.binding.ProgressBinding
import app.databinding.SignupFormBinding
import app.databinding.StatusBinding
import app.res.AppStrings
import app.router.ActionLogger
import errors.ErrorEvent
import app.router.Router
import lifecycle.binding.FragmentHelper as RouterProvider
import org.koin.androidx.viewmodel.ext.android.viewModel

class EmailSignupDialog : DialogFragment() {

    private val viewModel: OneClickSignUpViewModel by viewModel()
    /**
     * Set in onCreateView and dereferenced with !! by every screen builder, so no screen can be
     * shown before the view exists.
     */
    private var container: FrameLayout? = null

    /**
     * Screen width minus a 24dp margin on each side. For example, at density 2.0 and 1080px wide,
     * the margin is 48px and the result is 1080 - 96 = 984px.
     */
    private fun getDialogWidth(): Int {
        val margin = (24 * resources.displayMetrics.density).toInt()
        return resources.displayMetrics.widthPixels - margin * 2
    }

    private fun getRouter(): Router = RouterProvider.routerOf(this)

    /**
     * Widens the window back to the margined width, since showLoading may have shrunk it to wrap
     * content. It then replaces whatever screen is showing with a fresh status layout whose views
     * the caller fills in.
     */
    private fun inflateStatusBinding(): StatusBinding {
        applyFullWidth()
        // attachToRoot is false, so the view is added by hand below, after the old screen is
        // cleared.
        val b = StatusBinding.inflate(layoutInflater, container, false)
        container!!.removeAllViews()
        container!!.addView(b.root)
        return b
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which happens after onCreate, for the
        // no-title style to take effect.
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?
    ): View = FrameLayout(requireContext()).also { container = it }

    /**
     * Runs each time the dialog becomes visible, so the margined width, centering, transparent
     * background and heavy dim are reapplied once the window exists. The zero decor padding lets
     * the content span the computed width.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setLayout(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(android.view.Gravity.CENTER)
            setBackgroundDrawableResource(android.R.color.transparent)
            setDimAmount(0.87f)
            decorView.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Both analytics events fire on every view creation, recreation included. The observers are
     * tied to the view lifecycle, so they are dropped when the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.trackEvent("feature_enabled_email_signup")
        viewModel.trackEvent("screen_view_email_signup_modal")
        observeEvents()
        observeSignupResult()
    }

    private fun observeEvents() {
        // Each state maps to one screen builder, which replaces the current content; Dismissed
        // closes the dialog instead.
        viewModel.loading.observe(viewLifecycleOwner, FunctionObserver { event ->
            when (event) {
                is OneClickSignUpState.EmailError -> showSignupForm(event.message)
                is OneClickSignUpState.ValidEmail -> showEmailConfirmation(event.email)
                is OneClickSignUpState.Loading -> showLoading()
                is OneClickSignUpState.InvalidEmail -> showInvalidEmail(event.email)
                is OneClickSignUpState.EmailInUse -> showEmailExists(event.email)
                is OneClickSignUpState.NetworkError -> showNetworkError(event.email)
                is OneClickSignUpState.ServerError -> showServerError(event.email)
                is OneClickSignUpState.Success -> showAccountCreated()
                is OneClickSignUpState.Dismissed -> dismiss()
            }
        })
    }

    private fun observeSignupResult() {
        viewModel.email.observe(viewLifecycleOwner, FunctionObserver { uriString ->
            uriString?.let {
                // Cleared before navigating, because LiveData replays its last value to a newly
                // attached observer and this observer is attached again with each new view.
                viewModel.clearEmail()
                getRouter().navigate(ActionLogger(ErrorEvent(it)))
                dismiss()
            }
        })
    }

    // SCREEN 1: Email Confirmation
    private fun showEmailConfirmation(email: String) {
        // Status screens can be cancelled by back or an outside tap. Only the loading screen turns
        // this off, so each screen must set it again.
        isCancelable = true
        viewModel.trackEvent("screen_view_email_confirmation_modal")
        inflateStatusBinding().apply {
            titleView.setText(AppStrings.emailConfirmTitle)
            messageView.isVisible = true
            messageView.setText(AppStrings.emailConfirmMessage)
            emailView.isVisible = true
            emailView.setText(email)
            primaryButton.isVisible = true
            primaryButton.setText(AppStrings.updateEmailLabel)
            // Both buttons capture the email shown. Update goes through showEmailError with it,
            // and confirm submits it unchanged.
            primaryButton.setOnClickListener { onUpdateEmailTapped(email) }
            secondaryButton.setText(AppStrings.confirmEmailLabel)
            secondaryButton.setOnClickListener { onConfirmEmailTapped(email) }
        }
    }

    private fun onUpdateEmailTapped(email: String) {
        viewModel.trackEvent("user_taps_update_email_signup")
        viewModel.showEmailError(email)
    }

    private fun onConfirmEmailTapped(email: String) {
        viewModel.trackEvent("user_taps_confirm_email_signup")
        viewModel.onConfirmTapped(email)
    }

    // SCREEN 2: Email Signup Form
    private fun showSignupForm(prefillEmail: String) {
        isCancelable = true
        // Same width as applyFullWidth. The form is inflated here directly rather than through
        // inflateStatusBinding because it uses a different layout.
        dialog?.window?.setLayout(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        val binding = SignupFormBinding.inflate(layoutInflater, container, false)
        container!!.removeAllViews()
        container!!.addView(binding.root)
        // An empty prefill leaves the field as inflated. Otherwise the cursor goes after the last
        // character, for example at index 3 for "abc".
        if (prefillEmail.isNotEmpty()) {
            binding.emailInput.setText(prefillEmail)
            binding.emailInput.setSelection(prefillEmail.length)
        }
        binding.maybeLaterButton.setOnClickListener { onMaybeLaterTapped() }
        binding.continueButton.setOnClickListener { onContinueTapped(binding) }
    }

    private fun onMaybeLaterTapped() {
        viewModel.trackEvent("user_taps_signup_maybe_later")
        dismiss()
    }

    private fun onContinueTapped(binding: SignupFormBinding) {
        viewModel.trackEvent("user_taps_signup_continue")
        // A null Editable becomes "" rather than null, so the view model always gets a string,
        // possibly empty, and judges it there.
        val email = binding.emailInput.text?.toString().orEmpty()
        viewModel.onEmailInput(email)
    }

    // SCREEN 3: Email Already Registered
    private fun showEmailExists(email: String) {
        isCancelable = true
        viewModel.trackEvent("screen_view_email_exists_error")
        inflateStatusBinding().apply {
            titleView.setText(AppStrings.emailExistsTitle)
            messageView.isVisible = true
            messageView.setText(AppStrings.emailExistsMessage)
            primaryButton.isVisible = true
            primaryButton.setText(AppStrings.signInLabel)
            primaryButton.setOnClickListener { onSignInTapped() }
            secondaryButton.setText(AppStrings.updateEmailLabel)
            secondaryButton.setOnClickListener { onUpdateEmailFromExists(email) }
        }
    }

    private fun onSignInTapped() {
        viewModel.trackEvent("user_taps_signup_signin")
        viewModel.observeSubscription()
    }

    private fun onUpdateEmailFromExists(email: String) {
        viewModel.trackEvent("user_taps_update_email_signup")
        viewModel.showEmailError(email)
    }

    // SCREEN 4: Invalid Email
    private fun showInvalidEmail(email: String) {
        isCancelable = true
        viewModel.trackEvent("screen_view_invalid_email_error")
        inflateStatusBinding().apply {
            titleView.setText(AppStrings.invalidEmailTitle)
            messageView.isVisible = true
            messageView.setText(AppStrings.invalidEmailMessage)
            secondaryButton.setText(AppStrings.actionLabel)
            // The retry button uses the same view model call as the update buttons, passing the
            // email that led to this screen.
            secondaryButton.setOnClickListener { viewModel.showEmailError(email) }
        }
    }

    // SCREEN 5: Loading
    private fun showLoading() {
        // The user cannot close the dialog while this shows. The window shrinks to wrap the
        // progress view, and the next status screen or the form widens it again.
        isCancelable = false
        applyWrapContent()
        val b = ProgressBinding.inflate(layoutInflater, container, false)
        container!!.removeAllViews()
        container!!.addView(b.root)
    }

    // SCREEN 6: Network Error
    private fun showNetworkError(email: String) {
        isCancelable = true
        viewModel.trackEvent("screen_view_network_error_signup")
        inflateStatusBinding().apply {
            titleView.setText(AppStrings.networkErrorTitle)
            messageView.isVisible = true
            messageView.setText(AppStrings.networkErrorMessage)
            secondaryButton.setText(AppStrings.actionLabel)
            secondaryButton.setOnClickListener { viewModel.showEmailError(email) }
        }
    }

    // SCREEN 7: Server Error
    private fun showServerError(email: String) {
        isCancelable = true
        viewModel.trackEvent("screen_view_server_error_signup")
        inflateStatusBinding().apply {
            titleView.setText(AppStrings.serverErrorTitle)
            messageView.isVisible = true
            messageView.setText(AppStrings.serverErrorMessage)
            secondaryButton.setText(AppStrings.actionLabel)
            secondaryButton.setOnClickListener { viewModel.showEmailError(email) }
        }
    }

    // SCREEN 8: Account Created
    private fun showAccountCreated() {
        isCancelable = true
        viewModel.trackEvent("screen_view_account_created")
        inflateStatusBinding().apply {
            titleView.setText(AppStrings.accountCreatedTitle)
            messageView.isVisible = true
            messageView.setText(AppStrings.accountCreatedMessage)
            secondaryButton.setText(AppStrings.actionLabel)
            // Unlike the other status screens, the single button here closes the dialog rather
            // than calling back into the view model.
            secondaryButton.setOnClickListener { dismiss() }
        }
    }

    private fun applyFullWidth() {
        // Width is recomputed from the current display metrics on each call, so it follows changes
        // such as rotation.
        dialog?.window?.setLayout(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun applyWrapContent() {
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    companion object
}
