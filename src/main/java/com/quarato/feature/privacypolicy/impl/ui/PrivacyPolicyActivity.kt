/*
 * Shows the privacy policy as formatted text with a clickable link, plus agree and disagree
 * buttons whose taps are logged through programDelegate and sent to it as messages. onCreate
 * starts collecting router results for PrivacyPolicyRoute and forwards each one to programDelegate
 * as a ConsentStateMsg. setupViews fills the views, wires the buttons, binds programDelegate's
 * session to this screen's router and reads policyUrl. The agree listener sends whatever policyUrl
 * holds at tap time.
 */
package com.quarato.feature.privacypolicy.impl.ui

import android.os.Build
import android.os.Bundle
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.events5.accept
import app.router.ActionLogger as NavigateCommand
import app.router.Router
import app.router.screenSpec
import com.quarato.base.uikit.activity.BaseBindingActivity
import com.quarato.feature.privacypolicy.impl.R
import com.quarato.feature.privacypolicy.impl.databinding.PrivacyPolicyActivityBinding
import com.quarato.feature.privacypolicy.impl.utils.toCustomUrlSpan as makeClickable
import app.privacy.PrivacyPolicyScreen as PrivacyPolicyModule
import lifecycle.binding.bind
import formatting.MarkdownFormatter
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import app.privacy4.OnAgreeToPrivacyPolicyBtnClickedMsg as AgreeMsg
import message.ConsentStateMsg
import message.DisagreeMsg
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.privacy.PrivacyPolicyConfig as PrivacyPolicyRoute
import navigation.host.CongratulationView as PrivacyPolicyView
import navigation.host.FragmentNavHost as RouterConfig
import app.onboarding3.OnboardingViewModel as ProgramDelegate

internal class PrivacyPolicyActivity :
    BaseBindingActivity<PrivacyPolicyActivityBinding>(),
    PrivacyPolicyView {

    /**
     * Created on first access with RouterConfig(this) and PrivacyPolicyModule as parameters, and
     * synchronized so concurrent first reads share one instance.
     */
    private val routerLazy: Lazy<Router> =
        inject(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            parametersOf(RouterConfig(this), PrivacyPolicyModule)
        }
    override val router: Router get() = routerLazy.value
    override fun getBindingInflater(): (LayoutInflater) -> PrivacyPolicyActivityBinding =
        PrivacyPolicyActivityBinding::inflate
    private val programDelegateLazy = viewModel<ProgramDelegate>()
    private val programDelegate: ProgramDelegate get() = programDelegateLazy.value
    /**
     * Stays empty until observeProgramState assigns it.
     */
    private var policyUrl: String = ""

    /**
     * For example, a Samsung phone on API 33 gives false, because the version check must pass
     * before any name is tested.
     */
    private val isSamsungDevice: Boolean
        get() = Build.VERSION.SDK_INT <= Build.VERSION_CODES.S &&
            (Build.MANUFACTURER.contains("samsung", ignoreCase = true) ||
                Build.MODEL.contains("samsung", ignoreCase = true) ||
                Build.BRAND.contains("samsung", ignoreCase = true))

    private fun observeProgramState() {
        // The delegate's commands reach this screen's router while the screen is started.
        bind(
            programDelegate.session,
            owner = this,
            stateProvider = ::router
        )
        // The agree listener sends this value inside AgreeMsg.
        policyUrl = programDelegate.getOnboardingScreenName()
    }

    private fun buildPolicyText(): Spanned {
        // Samsung devices on API 31 and lower get a separately formatted text
        val policyText = if (isSamsungDevice) {
            // Flag 0 with no image getter and no tag handler, so tags this API cannot render
            // without them are left out.
            HtmlCompat.fromHtml(getString(R.string.privacy_policy_samsung), 0, null, null)
        } else {
            with(MarkdownFormatter) {
                getString(R.string.privacy_policy_default).markdown()
            }
        }

        // Every span made clickable here leads to the same place: a navigation to
        // "/privacy_policy" through the router.
        return policyText.makeClickable {
            router.navigate(NavigateCommand(screenSpec("/privacy_policy")))
        }
    }

    private fun observeRouterEvents() {
        // flowWithLifecycle collects results only while the activity is at least STARTED and
        // cancels collection below that, so results are not forwarded to programDelegate while the
        // screen is stopped.
        router.getResult(PrivacyPolicyRoute::class)
            .flowWithLifecycle(lifecycle)
            .map { ConsentStateMsg(it) }
            .onEach(programDelegate::accept)
            .launchIn(lifecycleScope)
    }

    override fun setupViews() {
        programDelegate.syncVipAttribute()
        getBinding().policyText.apply {
            text = buildPolicyText()
            // Without LinkMovementMethod the TextView would not pass touches to the clickable
            // spans.
            movementMethod = LinkMovementMethod.getInstance()
            setLinkTextColor(ContextCompat.getColor(this@PrivacyPolicyActivity, R.color.privacy_policy_link))
        }
        getBinding().agreeButton.setOnClickListener {
            // The tap is logged before the message is sent, so the log entry exists even if
            // handling the message fails.
            programDelegate.saveUserChoice("user_tap_agree_to_privacy_policy")
            programDelegate.accept(AgreeMsg(policyUrl))
        }
        getBinding().disagreeButton.setOnClickListener {
            programDelegate.saveUserChoice("user_tap_disagree_to_privacy_policy")
            programDelegate.accept(DisagreeMsg)
        }
        // Runs after the listeners are set, and replaces the empty policyUrl with the delegate's
        // value.
        observeProgramState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This reads router before super.onCreate, which creates it with RouterConfig(this) at
        // that point.
        observeRouterEvents()
        super.onCreate(savedInstanceState)
        // Logged once for each call to onCreate, so a recreated activity logs again.
        programDelegate.saveUserChoice("privacy_policy_screen_appears")
    }

    companion object
}
