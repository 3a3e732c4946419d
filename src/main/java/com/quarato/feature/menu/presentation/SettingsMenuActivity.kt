/*
 * Shows the settings menu. Each row tap logs a named event through analytics.search and then opens
 * a destination. Split tunneling and the VPN permission flow go through the Koin-injected router.
 * Privacy policy and terms open PrivacyPolicyInAppActivity with a string resource. Enter and exit
 * slides use the RTL or LTR animation based on layout direction, and the screen-view event is
 * logged only on a fresh creation.
 */
package com.quarato.feature.menu.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.menu.SearchViewModel
import app.navigation2.VpnPermissionScreen
import app.router.ActionLogger
import app.router.Router
import com.free.base.privacy_policy.PrivacyPolicyInAppActivity
import com.quarato.base.uikit.activity.BaseBindingActivity
import com.quarato.feature.menu.R
import app.binding2.ScrollSectionBinding as MenuActivitySettingsBinding
import navigation.host.CongratulationView
import navigation.host.FragmentNavHost
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import appsmanager.AppsManagerScreen as SplitTunnelingScreen

class SettingsMenuActivity : BaseBindingActivity<MenuActivitySettingsBinding>(),
    CongratulationView {

    /**
     * Only search(eventName) is called on this view model: once per row tap and once on first
     * creation.
     */
    private val analytics by viewModel<SearchViewModel>()

    override val router: Router by inject {
        // The FragmentNavHost here gets only the activity, with no container or animation
        // arguments.
        parametersOf(FragmentNavHost(this))
    }

    /**
     * Read on every access, so each transition reflects the current configuration.
     */
    private val isRtl get() =
        resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    override fun getBindingInflater(): (LayoutInflater) -> MenuActivitySettingsBinding =
        MenuActivitySettingsBinding::inflate

    private val binding: MenuActivitySettingsBinding get() = getBinding()

    override fun setupViews() {
        binding.iconImage.setOnClickListener {
            // The back icon behaves like a system back press.
            onBackPressed()
        }

        binding.actionContainer.setOnClickListener {
            analytics.search(eventName = "user_tap_split_tunneling_settings")
            router.navigate(ActionLogger(SplitTunnelingScreen))
        }

        binding.headerContainer.setOnClickListener {
            analytics.search(eventName = "user_tap_always_on_vpn_settings")
            // "home_side_nav" must match the value VpnPermissionActivity maps to
            // EnableVpnPermissionScreen; any other value makes it throw.
            router.navigate(ActionLogger(VpnPermissionScreen(from = "home_side_nav")))
        }

        binding.titleText.setOnClickListener {
            analytics.search(eventName = "user_tap_privacy_policy_settings")
            // Both policy rows open the same activity; only the string resource passed differs.
            PrivacyPolicyInAppActivity.start(this, getString(R.string.privacyPolicy))
        }

        binding.subtitleText.setOnClickListener {
            analytics.search(eventName = "user_tap_terms_conditions_settings")
            PrivacyPolicyInAppActivity.start(this, getString(R.string.terms))
        }
    }

    override fun finish() {
        // Setting the pending transition right after finish() replaces the default closing
        // animation with the direction-specific exit slide.
        super.finish()

        overridePendingTransition(
            R.anim.noAnimation,
            if (isRtl) R.anim.exitRtl else R.anim.exitLtr
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set in onCreate so the direction-specific enter slide replaces the default opening
        // transition.
        overridePendingTransition(
            if (isRtl) R.anim.enterRtl else R.anim.enterLtr,
            R.anim.noAnimation
        )

        // The saved state is null only on first creation, so rotations and restores do not log the
        // screen view again.
        if (savedInstanceState == null) {
            analytics.search(eventName = "screen_view_settings_menu")
        }
    }
}
