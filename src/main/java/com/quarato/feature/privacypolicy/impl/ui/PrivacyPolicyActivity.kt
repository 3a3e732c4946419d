package com.quarato.feature.privacypolicy.impl.ui

import android.os.Build
import android.os.Bundle
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.quarato.base.arch.tea.accept
import com.quarato.base.navigation.NavigateCommand
import app.router.Router
import com.quarato.base.navigation.toLinkMatcher
import com.quarato.base.uikit.activity.BaseBindingActivity
import com.quarato.feature.privacypolicy.impl.R
import com.quarato.feature.privacypolicy.impl.databinding.PrivacyPolicyActivityBinding
import com.quarato.feature.privacypolicy.impl.utils.makeClickable
import di.PrivacyPolicyModule
import flows.launchAndCollectIn
import formatting.MarkdownFormatter
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import message.AgreeMsg
import message.ConsentStateMsg
import message.DisagreeMsg
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import route.PrivacyPolicyRoute
import navigation.host.CongratulationView as PrivacyPolicyView
import navigation.host.FragmentNavHost as RouterConfig
import textformat.TextFormatter
import viewmodel.ProgramDelegate

internal class PrivacyPolicyActivity :
    BaseBindingActivity<PrivacyPolicyActivityBinding>(),
    PrivacyPolicyView {

    /**
     * Created on first access. RouterConfig(this) ties the router to this activity instance.
     */
    private val routerLazy: Lazy<Router> =
        inject(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            parametersOf(RouterConfig(this), PrivacyPolicyModule)
        }
    override val router: Router get() = routerLazy.value
    override val bindingInflater: (LayoutInflater) -> PrivacyPolicyActivityBinding
        get() = PrivacyPolicyActivityBinding::inflate
    private val programDelegateLazy = viewModel<ProgramDelegate>()
    private val programDelegate: ProgramDelegate get() = programDelegateLazy.value
    /**
     * Assigned only in observeProgramState; the agree handler sends whatever value it holds at tap
     * time.
     */
    private var policyUrl: String = ""

    /**
     * True only on API 31 (S) or lower, and only when manufacturer, model or brand contains
     * "samsung" in any letter case.
     */
    private val isSamsungDevice: Boolean
        get() = Build.VERSION.SDK_INT <= Build.VERSION_CODES.S &&
            (Build.MANUFACTURER.contains("samsung", ignoreCase = true) ||
                Build.MODEL.contains("samsung", ignoreCase = true) ||
                Build.BRAND.contains("samsung", ignoreCase = true))

    private fun observeProgramState() {
        // Every consent value emitted is passed straight to the router.
        programDelegate.consentFlow().launchAndCollectIn(
            lifecycleOwner = this,
            action = ::router
        )
        policyUrl = programDelegate.fetchPolicyUrl()
    }

    private fun buildPolicyText(): Spanned {
        // Samsung devices on API 31 and lower get a separately formatted text
        val policyText = if (isSamsungDevice) {
            TextFormatter.format(getString(R.string.privacy_policy_samsung), 0, null, null)
        } else {
            with(MarkdownFormatter) {
                getString(R.string.privacy_policy_default).markdown()
            }
        }

        return policyText.makeClickable {
            router.navigate(NavigateCommand(link = "/privacy_policy".toLinkMatcher()))
        }
    }

    private fun observeRouterEvents() {
        // Each PrivacyPolicyRoute result is wrapped as a ConsentStateMsg and fed back into the
        // delegate.
        router.observe(target = PrivacyPolicyRoute::class)
            .flowWithLifecycle(lifecycle)
            .map { ConsentStateMsg(it) }
            .onEach(programDelegate::accept)
            .launchIn(lifecycleScope)
    }

    override fun initViews() {
        // The delegate is started before the text, listeners and state collection depend on it.
        programDelegate.start()
        binding.policyText.apply {
            text = buildPolicyText()
            // Without LinkMovementMethod the clickable spans from makeClickable do not react to
            // taps.
            movementMethod = LinkMovementMethod.getInstance()
            setLinkTextColor(ContextCompat.getColor(this@PrivacyPolicyActivity, R.color.privacy_policy_link))
        }
        binding.agreeButton.setOnClickListener {
            programDelegate.track("user_tap_agree_to_privacy_policy")
            programDelegate.accept(AgreeMsg(policyUrl))
        }
        binding.disagreeButton.setOnClickListener {
            programDelegate.track("user_tap_disagree_to_privacy_policy")
            programDelegate.accept(DisagreeMsg)
        }
        observeProgramState()
    }

    /**
     * Router events are subscribed before super.onCreate runs, so the collector exists before any
     * base-class setup. Collection pauses whenever the lifecycle drops below STARTED.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        observeRouterEvents()
        super.onCreate(savedInstanceState)
        programDelegate.track("privacy_policy_screen_appears")
    }

    companion object
}
