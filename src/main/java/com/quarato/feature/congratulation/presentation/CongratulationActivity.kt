/*
 * Shows a congratulation screen that loads the user's details and configures one action button and
 * a secondary title link from the result. observeState picks a mode: create account, continue or
 * login. If no mode applies, it forwards to the main screen and closes. The label it chooses is
 * kept in currentText, and both click listeners in setupViews branch on that label, recording taps
 * through addPage and either navigating or calling getPages. A second observer turns pages values
 * into a snackbar, a billing route or an error route. onCreate highlights part of the price text
 * with a gradient and semi-bold font.
 */
package com.quarato.feature.congratulation.presentation

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import billing.BillingEvent
import com.google.android.material.snackbar.Snackbar
import com.quarato.base.uikit.activity.BaseBindingActivity
import app.binding3.LayoutBinding as ActivityCongratulationBinding
import congratulation.ColorResources
import congratulation.StringResources
import errors.ErrorEvent
import ui.font.getFontCompat
import app.navigation2.MainScreen
import navigation.host.CongratulationView
import navigation.host.FragmentNavHost
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.router.ActionLogger as Forward
import app.router.Router
import app.text3.GradientTextSpan
import app.text3.TypefaceSpan
import app.locale2.FontResources
import app.user.AccountType
import app.pages.PageViewModel

class CongratulationActivity : BaseBindingActivity<ActivityCongratulationBinding>(), CongratulationView {
    private val viewModel: PageViewModel by viewModel()
    override val router: Router by inject { parametersOf(FragmentNavHost(this)) }
    /**
     * Stays empty until a non-loading state picks a mode. The listeners compare it with freshly
     * fetched string resources, so it is the only record of which mode the screen is in.
     */
    private var currentText = ""

    override fun getBindingInflater(): (LayoutInflater) -> ActivityCongratulationBinding =
        ActivityCongratulationBinding::inflate

    private fun observeState() {
        viewModel.userInfo.observe(this) { state ->
            if (state.isLoading) {
                setProgressVisible(true)
            } else {
                setProgressVisible(false)
                // Branches are tested in order and the first match wins. For example, a connected
                // premium user with an empty email gets create account even if their role is
                // CUSTOMER.
                if (state.data.email.isEmpty() && state.data.isPremium && viewModel.isConnected()) {
                    getBinding().actionButton.visibility = View.VISIBLE
                    currentText = getString(StringResources.createAccountLabel)
                    viewModel.addPage("screen_appears_mpf_create_account")
                    getBinding().actionButton.text = currentText
                    getBinding().titleText.visibility = View.VISIBLE
                } else if (state.data.role == AccountType.CUSTOMER.value) {
                    getBinding().actionButton.visibility = View.VISIBLE
                    currentText = getString(StringResources.continueLabel)
                    viewModel.addPage("screen_appears_mpf_continue")
                    getBinding().actionButton.text = currentText
                    getBinding().titleText.visibility = View.GONE
                } else if (state.data.email.isNotEmpty() && state.data.role == AccountType.ANONYMOUS.value) {
                    getBinding().actionButton.visibility = View.VISIBLE
                    getBinding().titleText.visibility = View.VISIBLE
                    currentText = getString(StringResources.loginLabel)
                    viewModel.addPage("screen_appears_mpf_login")
                    getBinding().actionButton.text = currentText
                }else if (!viewModel.isConnected()) {
                    getBinding().actionButton.visibility = View.VISIBLE
                    getBinding().titleText.visibility = View.GONE
                    currentText = getString(StringResources.continueLabel)
                    viewModel.addPage("screen_appears_mpf_continue")
                    getBinding().actionButton.text = currentText
                } else {
                    router.navigate(Forward(MainScreen()))
                    finish()
                }
            }
        }
        // An empty string shows a generic error snackbar, "not_subscribed" routes to billing with
        // this screen as the source tag, and any other value is forwarded as an ErrorEvent.
        viewModel.pages.observe(this) { error ->
            when {
                error.isEmpty() -> Snackbar.make(getBinding().contentFrame, getString(StringResources.errorMessage), Snackbar.LENGTH_SHORT).show()
                error == "not_subscribed" -> {
                    router.navigate(Forward(BillingEvent("billing_from_congratulations")))
                }
                else -> router.navigate(Forward(ErrorEvent(error)))
            }
        }
    }

    /**
     * Spans cover only the first occurrence of the highlight. For "Get Pro now" with "Pro", the
     * start is 4 and the end is 7. INCLUSIVE_EXCLUSIVE means text inserted at the start would join
     * the span, but text inserted at the end would not.
     */
    private fun applyGradient(textView: TextView, fullText: String, partToGradient: String) {
        val spannable = SpannableString(fullText)
        val startIndex = fullText.indexOf(partToGradient)
        // If the highlight is not in the text, the method returns before assigning anything, so
        // the view keeps its current text.
        if (startIndex == -1) return
        val endIndex = startIndex + partToGradient.length
        val startColor = ContextCompat.getColor(textView.context, ColorResources.gradient)
        val endColor = ContextCompat.getColor(textView.context, ColorResources.gradient)
        spannable.setSpan(
            GradientTextSpan(fullText, partToGradient, startColor, endColor),
            startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val typeface = getFontCompat(FontResources.semiBold)
        // The semi-bold span is added only if the font resolves. Otherwise the highlight gets the
        // gradient alone.
        typeface?.let {
            spannable.setSpan(
                TypefaceSpan(it),
                startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        textView.text = spannable
    }

    private fun setProgressVisible(visibility: Boolean) {
        getBinding().progressLoader.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    override fun setupViews() {
        // Observers are registered before the user details are requested.
        observeState()
        viewModel.getUserDetails()
        // This listener acts only in the login and create-account modes. Both modes make titleText
        // visible, and both continue modes hide it.
        getBinding().titleText.setOnClickListener {
            if (currentText == getString(StringResources.loginLabel)) {
                viewModel.addPage("user_taps_maybe_later_mpf_login", true)
                router.navigate(Forward(MainScreen()))
            }
            if (currentText == getString(StringResources.createAccountLabel)) {
                viewModel.addPage("user_taps_maybe_later_mpf_create_account")
                router.navigate(Forward(MainScreen()))
            }
        }
        // Any label other than continue and login leads to the create-account path. Both the login
        // and create-account paths record the tap and then call getPages instead of navigating.
        getBinding().actionButton.setOnClickListener {
            if (currentText == getString(StringResources.continueLabel)) {
                viewModel.addPage("user_taps_create_mpf_continue")
                router.navigate(Forward(MainScreen()))
            } else if (currentText == getString(StringResources.loginLabel)) {
                viewModel.addPage("user_taps_create_mpf_login", true)
                viewModel.getPages()
            } else {
                viewModel.addPage("user_taps_create_mpf_create_account")
                viewModel.getPages()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The highlight string must appear verbatim inside the title string, or applyGradient
        // leaves priceText untouched.
        val fullText = getString(StringResources.titleText)
        val partToGradient = getString(StringResources.titleHighlight)
        applyGradient(getBinding().priceText, fullText, partToGradient)
    }
}
