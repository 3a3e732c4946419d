/*
 * Drives the side menu screen. It wires a click handler to each row, banner and icon, turns
 * view-model state into row visibility, and sends most taps through the injected router after
 * reporting a named event with viewModel.showMessage. setupViews loads the initial state and then
 * calls observeViewModel. That method subscribes to four streams and starts two coroutines that
 * set the multi-device and widget indicator icons. Each user-info emission is cached in userInfo
 * and drives the banners. The two multi-device taps do nothing until that cache is filled; after
 * it is, they finish the activity with a result carrying a plan type.
 */
package com.quarato.feature.menu.presentation

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import about.AboutUsScreen as AboutScreen
import app.backnavigation.BackNavigationController as AccountScreen
import app.fenteno.entities.FentenoScreen as PaywallScreen
import app.router.Router
import app.router.ActionLogger as ScreenDirection
import com.quarato.base.uikit.activity.BaseBindingActivity
import com.quarato.feature.menu.R
import com.quarato.feature.menu.databinding.MenuActivityBinding
import app.command2.CheckNotificationEnabledCmd
import help.entities.HelpScreen
import sync.usage.SyncPermissionPolicy
import sync.usage.UsageBatchPort
import sync.usage.UsageRecorderPort
import iplocation.IpLocationScreen
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.logDebug
import app.menu.MenuItemIconConfig
import app.menu.MenuViewModel
import app.menu2.DeviceSecurityMode
import app.message.FirstStartMsgHandler
import app.message.NotificationPermissionResultMsg
import app.actions.ActionHandler
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.permission6.NotificationPermissionScreen
import app.permission6.PermissionResult
import rating.RatingScreen
import app.logging2.NoOpReporter
import app.logging2.SafeLogger
import navigation.host.FragmentNavHost as ActivityNavigator
import navigation.host.CongratulationView
import menuroutes.SettingsMenuStartupFlow as SettingsScreen
import share.ShareScreen
import shared.R as SharedR
import appsmanager.AppsManagerScreen as SplitTunnellingScreen
import app.events5.currentState
import app.events5.dispatch
import app.events5.Msgs.fromMsg
import app.user.AccountType
import app.user.UserInfoUiState
import app.navigation2.VpnPermissionScreen
import web.ActionUrl
import app.callbacks2.ActionHandler as WidgetEntryFlag
import sidemenu.FeatureProvider as LocationFlowProvider
import screens.UnsecureWifiProtectionDestination as ProtectionScreen

/**
 * Implements CongratulationView and supplies the router through Koin, passing an ActivityNavigator
 * that wraps this activity as the injection parameter.
 */
class MenuActivity : BaseBindingActivity<MenuActivityBinding>(), CongratulationView {

    private val viewModel: MenuViewModel by viewModel()
    /**
     * Queried through checkSyncPermission in observeViewModel to decide whether the
     * secure-all-devices and widget items show their indicator icons.
     */
    private val entryRepository: SyncPermissionPolicy by inject()
    /**
     * recordUsage is called with the matching DeviceSecurityMode on each multi-device tap and each
     * widget entry tap.
     */
    private val userTypeRepository: UsageRecorderPort by inject()
    /**
     * Invoked as a function once from setupViews, inside a lifecycle coroutine that nothing waits
     * on.
     */
    private val startupRepository: UsageBatchPort by inject()
    /**
     * Its invoke result is cast to Boolean inside the lambda passed to the secure-all-devices
     * check.
     */
    private val widgetEntryChecker: ActionHandler by inject()
    /**
     * Invoked in isWidgetEntryAvailable, where its result is cast to Boolean.
     */
    private val pinSupportChecker: WidgetEntryFlag by inject()
    /**
     * Invoking it returns a flow; only its first value is read, and it picks which widget layout
     * is shown.
     */
    private val locationFlowProvider: LocationFlowProvider by inject()


    companion object {
        // Combined with this app's packageName to build the ComponentName for both the installed
        // check and the pin request, so both calls refer to the same widget receiver.
        private const val WIDGET_CLASS_NAME =
            "com.quarato.feature.widget.vpnConnection.presentation.ConnectionWidgetProvider"
    }

    /**
     * Set to true only by the customer branch of updateRegisterBanner. It switches
     * onRegisterBannerClick between navigating to a fixed ActionUrl and calling observeTitles.
     */
    private var isRegisterBannerShown = false
    /**
     * Holds the latest viewModel.state emission. It stays null until the first one arrives, and
     * both multi-device tap handlers return early while it is null.
     */
    private var userInfo: UserInfoUiState? = null
    /**
     * Empty until observeViewModel copies viewModel.homeLabel into it. It is passed as the source
     * argument of PaywallScreen.
     */
    private var source = ""
    /**
     * Lets the screen_view_multidevice_menu event fire at most once per activity instance: the
     * first time state reports multi-device as available.
     */
    private var multiDeviceVisible = false
    /**
     * Built lazily, so the binding views are looked up on first use rather than when the activity
     * is constructed. It maps each DeviceSecurityMode to the ImageView and the two drawables that
     * updateButtonOf switches between.
     */
    private val buttonConfigs by lazy {
        mapOf(
            DeviceSecurityMode.SECURE_ALL_DEVICES to MenuItemIconConfig(
                iconView = binding.ivSecureOtherDevicesLabel,
                defaultIcon = R.drawable.ic_menu_invite_device,
                indicatorIcon = R.drawable.ic_invite_device_notification
            ),
            DeviceSecurityMode.WIDGET to MenuItemIconConfig(
                iconView = binding.ivWidgetEntryLabelIndicator,
                defaultIcon = R.drawable.ic_widget_not_installed,
                indicatorIcon = R.drawable.ic_widget_installed
            )
        )
    }

    override val router: Router by inject { parametersOf(ActivityNavigator(this)) }

    override fun getBindingInflater(): (LayoutInflater) -> MenuActivityBinding = MenuActivityBinding::inflate

    /**
     * A getter, so every access calls getBinding() again instead of holding a reference.
     */
    private val binding: MenuActivityBinding get() = getBinding()

    /**
     * Loads the initial state before observeViewModel subscribes, and starts startupRepository
     * without waiting for it. Several views share handler code: menuGroupSecurityHeader and
     * connectionWidgetLayout both call onWidgetEntryClick. The rows of the premium layout
     * (profileRow, wifiRow, myIpRow, rateRow and the bottom rows) call handlers with the same
     * events and destinations as their free-layout counterparts.
     */
    override fun setupViews() {

        viewModel.loadInitialState()
        lifecycleScope.launch {
            startupRepository()
        }
        observeViewModel()

        binding.allowNotificationTv.setOnClickListener { onAllowNotificationClick(it) }
        binding.paywallBanner.setOnClickListener { onPaywallBannerClick(it) }
        binding.idRegisterBannerLayout.setOnClickListener { onRegisterBannerClick(it) }
        binding.icFollowUsBottomNav.ivBack.setOnClickListener { onXClick(it) }
        binding.icFollowUsBottomNav.ivFacebook.setOnClickListener { onFacebookClick(it) }
        binding.icFollowUsBottomNav.ivInstagram.setOnClickListener { onInstagramClick(it) }
        binding.rateUsRow.setOnClickListener { onRateUsRowClick(it) }
        binding.aboutUsRow.setOnClickListener { onAboutUsClick(it) }
        binding.splitTunnellingRow.setOnClickListener { onSplitTunnellingClick(it) }
        binding.alwaysOnVpnRow.setOnClickListener { onAlwaysOnVpnClick(it) }
        binding.wifiProtectionRow.setOnClickListener { onWifiProtectionClick(it) }
        binding.ipLocationRow.setOnClickListener { onIpLocationClick(it) }
        binding.myAccountRow.setOnClickListener { onMyAccountClick(it) }
        binding.shareRow.setOnClickListener { onShareClick(it) }
        binding.helpRow.setOnClickListener { onHelpClick(it) }
        binding.secureOtherDevicesLayout.setOnClickListener { onMultiDeviceEntryClick(it) }
        binding.menuGroupSecurityHeader.setOnClickListener { onWidgetEntryClick(it) }
        binding.connectionWidgetLayout.setOnClickListener { onWidgetEntryClick(it) }
        binding.ivClose.setOnClickListener { onBackClick(it) }
        binding.ivSettings.setOnClickListener { onSettingsClick(it) }
        binding.secureOther.setOnClickListener { onMultiDeviceUpgradeClick(it) }
        binding.profileRow.setOnClickListener { onAccountRowClick(it) }
        binding.wifiRow.setOnClickListener { onWifiProtectionRowClick(it) }
        binding.myIpRow.setOnClickListener { onWhatIsMyIpClick(it) }
        binding.rateRow.setOnClickListener { onRateUsClick(it) }
        binding.shareRowBottom.setOnClickListener { onShareRowClick(it) }
        binding.helpRowBottom.setOnClickListener { onHelpRowClick(it) }
    }

    /**
     * Applies the exit animation after every finish call, including the multi-device result path.
     * The outgoing slide has a right-to-left variant chosen by isRtl.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.slide_fade_out,
            if (isRtl()) {
                R.anim.slide_right_to_left_out_rtl
            } else R.anim.slide_right_to_left_out
        )
    }

    /**
     * Applies the entry animation once the activity is created, choosing the right-to-left slide
     * variant when the layout direction is RTL.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(
            if (isRtl()) {
                R.anim.slide_left_to_right_out_rtl
            } else R.anim.slide_left_to_right_out, R.anim.slide_fade_out
        )
    }

    /**
     * Runs each time the activity becomes visible. It dispatches the notification-enabled check
     * wrapped by fromMsg and reloads the initial state, so the state is refreshed on every return,
     * not only at setup.
     */
    override fun onStart() {
        super.onStart()
        viewModel.dispatch(fromMsg(CheckNotificationEnabledCmd))
        viewModel.loadInitialState()
    }

    private fun observeViewModel() {
        // Read once here; later changes to homeLabel do not reach openBillingPage.
        source = viewModel.homeLabel

        // Converted to LiveData and observed with this activity, so updates are delivered only
        // while the activity is at least started. The navigation event is consumed first. Rows are
        // then split by tier: free users get wifiProtectionRow and secureOtherDevicesLayout,
        // premium users get wifiRow and secureOther, and both sets are gated by the same
        // availability flags. Example: a premium user with multi-device available has
        // secureOtherDevicesLayout gone and secureOther visible.
        viewModel.currentState().asLiveData()
            .observe(this) { state ->
                state.navigationEvent.consume(this) { router.navigate(it) }
                binding.premiumUserDivider.visibility =
                    if (!state.isPremiumUser) View.VISIBLE else View.GONE
                binding.premiumUserTitle.visibility =
                    if (state.isPremiumUser) View.VISIBLE else View.GONE
                // INVISIBLE, unlike GONE, keeps the prompt's space in the layout when it is
                // hidden.
                binding.allowNotificationTv.visibility =
                    if (state.isNotificationPromptVisible) View.VISIBLE else View.INVISIBLE
                if (!state.isPremiumUser) {
                    binding.wifiProtectionRow.visibility =
                        if (state.isWifiProtectionAvailable) View.VISIBLE else View.GONE
                    binding.wifiDivider.visibility =
                        if (state.isWifiProtectionAvailable) View.VISIBLE else View.GONE

                    binding.secureOtherDevicesLayout.visibility =
                        if (state.isMultiDeviceAvailable) View.VISIBLE else View.GONE
                    binding.labelMultiDeviceDivider.visibility =
                        if (state.isMultiDeviceAvailable) View.VISIBLE else View.GONE
                } else {
                    binding.secureOtherDevicesLayout.visibility = View.GONE
                    binding.labelMultiDeviceDivider.visibility = View.GONE
                    binding.wifiProtectionRow.visibility = View.GONE
                    binding.wifiDivider.visibility = View.GONE
                }

                // Checked for both tiers, so the event fires once whichever layout shows the
                // multi-device entry.
                if (state.isMultiDeviceAvailable && !multiDeviceVisible) {
                    multiDeviceVisible = true
                    viewModel.showMessage("screen_view_multidevice_menu")
                }

                // There is no else branch, so for free users secureOther, wifiRow and their
                // dividers keep whatever visibility they already have.
                if (state.isPremiumUser) {
                    binding.secureOther.visibility =
                        if (state.isMultiDeviceAvailable) View.VISIBLE else View.GONE
                    binding.secureOtherDivider.visibility =
                        if (state.isMultiDeviceAvailable) View.VISIBLE else View.GONE
                    binding.wifiRow.visibility = if (state.isWifiProtectionAvailable) View.VISIBLE else View.GONE
                    binding.wifiDivider2.visibility =
                        if (state.isWifiProtectionAvailable) View.VISIBLE else View.GONE
                }
            }

        // Listens for the NotificationPermissionScreen result under an empty key. Each result is
        // cast to PermissionResult and forwarded as NotificationPermissionResultMsg.
        router.getResult(NotificationPermissionScreen::class, "")
            .asLiveData()
            .observe(this) {
                viewModel.dispatch(NotificationPermissionResultMsg(it as PermissionResult))
            }

        // Each title emission is handled as a URL action. onRegisterBannerClick calls
        // viewModel.observeTitles on one of its paths.
        viewModel.title.observe(this@MenuActivity) {
            handleUrlAction(it)
        }
        // Each user-info emission goes to updateUserInfoViews, which also refreshes the userInfo
        // cache used by the tap handlers.
        viewModel.state.observe(this@MenuActivity) {
            updateUserInfoViews(it)
        }

        // Asks the policy whether the secure-all-devices item should carry its indicator. The same
        // answer is applied to two icons: the labelled icon from buttonConfigs and menuMultidevice
        // in the premium layout.
        lifecycleScope.launch {
            val isSubscribedToDorbeTo = entryRepository.checkSyncPermission(
                DeviceSecurityMode.SECURE_ALL_DEVICES,
                { widgetEntryChecker.invoke() as Boolean }
            ).showIndicatorOnMenuItem

            updateButtonOf(
                config = buttonConfigs[DeviceSecurityMode.SECURE_ALL_DEVICES],
                isChecked = isSubscribedToDorbeTo
            )
            val iconRes = if (isSubscribedToDorbeTo) R.drawable.ic_invite_device_notification else R.drawable.ic_menu_invite_device
            binding.menuMultidevice.setImageResource(iconRes)
        }

        // Returns early when the entry flag is off or the launcher cannot pin widgets, leaving
        // every widget view as the layout defines it. Otherwise the first flow value shows
        // connectionWidgetLayout, or else the header and its divider; the two are never shown
        // together.
        lifecycleScope.launch {
            if (!isWidgetEntryAvailable()) return@launch
            val available = locationFlowProvider().first()
            binding.connectionWidgetLayout.visibility = if (available) View.VISIBLE else View.GONE
            binding.menuGroupSecurityHeader.visibility = if (!available) View.VISIBLE else View.GONE
            binding.dividerAfterMultiDevice.visibility = if (!available) View.VISIBLE else View.GONE

            // The availability check itself is passed as the condition for the WIDGET indicator,
            // and the resulting drawable is set on both widget icons.
            val isInstalled = entryRepository.checkSyncPermission(
                DeviceSecurityMode.WIDGET,
                this@MenuActivity::isWidgetEntryAvailable
            )
            val iconRes = if (isInstalled.showIndicatorOnMenuItem) R.drawable.ic_widget_installed else R.drawable.ic_widget_not_installed
            binding.ivWidgetEntryLabelIndicator.setImageResource(iconRes)
            binding.menuConnectionWidget.setImageResource(iconRes)
        }
    }

    /**
     * An empty string shows the invalid-link toast. The exact value not_subscribed opens the
     * paywall instead of navigating. Any other string is navigated to as an ActionUrl.
     */
    private fun handleUrlAction(url: String) {
        when {
            url.isEmpty() -> {
                Toast.makeText(this@MenuActivity, getString(R.string.enter_home_invalid_link), Toast.LENGTH_SHORT).show()
            }
            url == "not_subscribed" -> {
                openBillingPage()
            }
            else -> {
                router.navigate(ScreenDirection(ActionUrl(url)))
            }
        }
    }

    private fun onAllowNotificationClick(view: View) {
        logMessage("Clicked ALLOW NOTIFICATION on Home screen menu")
        // Dispatches the FirstStartMsgHandler singleton rather than a new message; the prompt's
        // visibility then follows isNotificationPromptVisible in the state observer.
        viewModel.dispatch(FirstStartMsgHandler.INSTANCE)
        viewModel.showMessage("user_tap_allow_notification_at_menu", true)
    }

    private fun onPaywallBannerClick(view: View) {
        viewModel.showMessage("user_tap_paywall_banner_at_menu", true)
        openBillingPage()
    }

    private fun onWifiProtectionClick(view: View) {
        viewModel.showMessage("user_tap_wifi_protection_at_menu")
        router.navigate(ScreenDirection(ProtectionScreen))
    }

    private fun onIpLocationClick(view: View) {
        viewModel.showMessage("user_taps_ip_location_menu")
        router.navigate(ScreenDirection(IpLocationScreen))
    }

    private fun onMyAccountClick(view: View) {
        viewModel.showMessage("user_tap_my_account_button_at_menu", true)
        router.navigate(ScreenDirection(AccountScreen))
    }

    private fun onShareClick(view: View) {
        viewModel.showMessage("user_tap_share_button_at_menu", true)
        router.navigate(ScreenDirection(ShareScreen))
    }

    private fun onHelpClick(view: View) {
        viewModel.showMessage("user_tap_help_and_support_button_at_menu", true)
        router.navigate(ScreenDirection(HelpScreen("faq")))
    }

    /**
     * Clears the labelled indicator at once. Then, in order, it records usage, sets RESULT_OK with
     * the plan type and finishes, so the result is set only after recordUsage returns. Example:
     * userType SecondaryPremiumUserActiveSubscription puts premium_logged_in in the extra.
     */
    private fun onMultiDeviceEntryClick(view: View) {
        val currentUserInfo = userInfo ?: return
        viewModel.showMessage("user_taps_multidevice_menu_entry")
        val planType = resolvePlanType(currentUserInfo)
        updateButtonOf(
            config = buttonConfigs[DeviceSecurityMode.SECURE_ALL_DEVICES],
            isChecked = false
        )
        lifecycleScope.launch {
            userTypeRepository.recordUsage(DeviceSecurityMode.SECURE_ALL_DEVICES)
            setResult(RESULT_OK, Intent().putExtra("extra_secure_all_devices_user_type", planType))
            finish()
        }
    }

    /**
     * Resets both widget icons to the not-installed drawable before anything else; updateButtonOf
     * then sets the same label indicator again through the WIDGET config. Usage is recorded in its
     * own coroutine, and requestWidgetPin runs without waiting for it.
     */
    private fun onWidgetEntryClick(view: View) {
        binding.ivWidgetEntryLabelIndicator.setImageResource(R.drawable.ic_widget_not_installed)
        binding.menuConnectionWidget.setImageResource(R.drawable.ic_widget_not_installed)
        viewModel.showMessage("widget_user_taps_menu_entry")
        updateButtonOf(
            config = buttonConfigs[DeviceSecurityMode.WIDGET],
            isChecked = false
        )
        lifecycleScope.launch {
            userTypeRepository.recordUsage(DeviceSecurityMode.WIDGET)
        }
        requestWidgetPin()
    }

    private fun onBackClick(view: View) {
        // Routes the close icon through the system back handling rather than calling finish
        // directly.
        onBackPressed()
    }

    private fun onSettingsClick(view: View) {
        viewModel.showMessage("user_tap_settings_button_at_menu")
        router.navigate(ScreenDirection(SettingsScreen))
    }

    /**
     * The flag set by updateRegisterBanner picks the branch. For the customer banner it reports a
     * different event and opens a fixed ActionUrl; otherwise it reports the register-banner event
     * and starts observing titles, which handleUrlAction then consumes.
     */
    private fun onRegisterBannerClick(view: View) {
        if (isRegisterBannerShown) {
            viewModel.showMessage("user_taps_mpf_login_multi_dev_burger")
            router.navigate(ScreenDirection(ActionUrl("https://www.vendor.example/download")))
        } else {
            viewModel.showMessage("menu_page_tap_register_banner", true)
            viewModel.observeTitles()
        }
    }

    /**
     * Premium-layout twin of onMultiDeviceEntryClick. It resets only menuMultidevice, then follows
     * the same record, result and finish sequence.
     */
    private fun onMultiDeviceUpgradeClick(view: View) {
        val currentUserInfo = userInfo ?: return
        viewModel.showMessage("user_taps_multidevice_menu_entry")
        val planType = resolvePlanType(currentUserInfo)
        binding.menuMultidevice.setImageResource(R.drawable.ic_menu_invite_device)
        lifecycleScope.launch {
            userTypeRepository.recordUsage(DeviceSecurityMode.SECURE_ALL_DEVICES)
            setResult(RESULT_OK, Intent().putExtra("extra_secure_all_devices_user_type", planType))
            finish()
        }
    }

    private fun onAccountRowClick(view: View) {
        viewModel.showMessage("user_tap_my_account_button_at_menu", true)
        router.navigate(ScreenDirection(AccountScreen))
    }

    private fun onWifiProtectionRowClick(view: View) {
        viewModel.showMessage("user_tap_wifi_protection_at_menu")
        router.navigate(ScreenDirection(ProtectionScreen))
    }

    private fun onWhatIsMyIpClick(view: View) {
        viewModel.showMessage("user_tap_what_is_my_ip_at_menu")
        router.navigate(ScreenDirection(IpLocationScreen))
    }

    private fun onRateUsClick(view: View) {
        viewModel.showMessage("user_tap_rate_us_button_at_menu", true)
        router.navigate(ScreenDirection(RatingScreen))
    }

    private fun onShareRowClick(view: View) {
        viewModel.showMessage("user_tap_share_button_at_menu", true)
        router.navigate(ScreenDirection(ShareScreen))
    }

    private fun onHelpRowClick(view: View) {
        viewModel.showMessage("user_tap_help_and_support_button_at_menu", true)
        router.navigate(ScreenDirection(HelpScreen("faq")))
    }

    /**
     * The three social icons differ only in the event name and the fixed ActionUrl they open.
     */
    private fun onXClick(view: View) {
        viewModel.showMessage("user_taps_add_socialmedia_x")
        router.navigate(ScreenDirection(ActionUrl("https://x.example/vendor")))
    }

    private fun onFacebookClick(view: View) {
        viewModel.showMessage("user_taps_add_socialmedia_facebook")
        router.navigate(ScreenDirection(ActionUrl("https://facebook.example/vendor")))
    }

    private fun onInstagramClick(view: View) {
        viewModel.showMessage("user_taps_add_socialmedia_instagram")
        router.navigate(ScreenDirection(ActionUrl("https://instagram.example/vendor")))
    }

    private fun onRateUsRowClick(view: View) {
        viewModel.showMessage("user_tap_rate_us_button_at_menu", true)
        router.navigate(ScreenDirection(RatingScreen))
    }

    private fun onAboutUsClick(view: View) {
        viewModel.showMessage("user_tap_about_us_button_at_menu", true)
        router.navigate(ScreenDirection(AboutScreen))
    }

    private fun onSplitTunnellingClick(view: View) {
        logMessage("Clicked SPLIT TUNNELLING")
        viewModel.showMessage("user_tap_split_tunnelling_button_at_menu", true)
        router.navigate(ScreenDirection(SplitTunnellingScreen))
    }

    private fun onAlwaysOnVpnClick(view: View) {
        logMessage("Clicked ALWAYS-ON VPN")
        viewModel.showMessage("user_tap_always_on_vpn_button_at_menu", true)
        // Passes home_side_nav to VpnPermissionScreen as its argument.
        router.navigate(ScreenDirection(VpnPermissionScreen("home_side_nav")))
    }

    private fun isRtl(): Boolean {
        // Reads the current configuration on each call, so a direction change after a
        // configuration update is picked up.
        return resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
    }

    /**
     * Determines whether the "Connection Widget" entry should be made available to the user.
     *
     * @return `true` if the widget entry flag is enabled and the launcher supports
     *  pinning app widgets, `false` otherwise.
     */
    private suspend fun isWidgetEntryAvailable(): Boolean {
        // && stops early, so launcher pin support is queried only when the flag result is true.
        return pinSupportChecker() as Boolean && isPinWidgetSupported()
    }

    /**
     * Does nothing when the mode has no entry in buttonConfigs. isChecked true sets indicatorIcon,
     * false sets defaultIcon.
     */
    private fun updateButtonOf(
        config: MenuItemIconConfig?,
        isChecked: Boolean
    ) {
        config?.iconView?.setImageResource(if (isChecked) config.indicatorIcon else config.defaultIcon)
    }

    private fun openBillingPage() {
        // The paywall gets a fixed entry label, the source captured from homeLabel and false as
        // its third argument.
        router.navigate(ScreenDirection(PaywallScreen("billing_iap_page_enter_from_home", source, false)))
    }

    /**
     * Caches the user info and rebinds the paywall banner to the subscription. Banner visibility
     * is then decided in three passes: by userType, then by isReady, which can hide both banners,
     * and last the banner-shown events. User types not listed fall into the empty else branch, and
     * the banners keep their current visibility.
     */
    private fun updateUserInfoViews(userInfo: UserInfoUiState) {
        this.userInfo = userInfo
        binding.paywallBanner.bind(userInfo.data.subscriptionInfo)

        when (userInfo.data.userType) {
            "PrimaryPremiumUserActiveSubscriptionNotSignedUp",
            "PrimaryPremiumUserCancelledSubscriptionNotSignedUp" -> {
                // Example: PrimaryPremiumUserActiveSubscriptionNotSignedUp with previousUserType
                // SecondaryPremiumUserExpiredSubscription only hides the register banner and
                // leaves the paywall banner as it was.
                if (userInfo.data.previousUserType == "SecondaryPremiumUserExpiredSubscription") {
                    binding.idRegisterBannerLayout.visibility = View.GONE
                } else {
                    binding.paywallBanner.visibility = View.GONE
                    updateRegisterBanner(userInfo)
                }
            }
            "SecondaryPremiumUserActiveSubscription",
            "SecondaryPremiumUserCancelledSubscription",
            "PrimaryPremiumUserActiveSubscriptionSignedUp",
            "PrimaryPremiumUserCancelledSubscriptionSignedUp" -> {
                binding.paywallBanner.visibility = View.GONE
                updateRegisterBanner(userInfo)
            }
            "PrimaryPremiumUserExpiredSubscriptionNotSignedUp",
            "FreeUserNotSignedIn",
            "PrimaryPremiumUserExpiredSubscriptionSignedUp",
            "SecondaryPremiumUserExpiredSubscription" -> {
                binding.idRegisterBannerLayout.visibility = View.GONE
                binding.paywallBanner.visibility = View.VISIBLE
            }
            else -> {
            }
        }

        // A state that is not ready overrides the userType pass and hides both banners. The hint
        // is shown only when the user is also unregistered; a registered user who is not ready
        // keeps the hint's current visibility.
        if (!userInfo.data.isReady) {
            binding.idRegisterBannerLayout.visibility = View.GONE
            binding.paywallBanner.visibility = View.GONE
            if (!userInfo.data.isRegistered) {
                binding.accountHintView.visibility = View.VISIBLE
            }
        } else {
            binding.accountHintView.visibility = View.GONE
        }

        // Fires on every update where the account id is empty and the register banner ended up
        // visible. Because isReady runs earlier, this never fires for a state that is not ready.
        if (userInfo.data.accountId.isEmpty() && binding.idRegisterBannerLayout.visibility == View.VISIBLE) {
            logDebug { "MenuActivity openCloseNavMenu: userInfo ${userInfo.data.accountId}" }
            viewModel.showMessage("menu_page_shown_register_banner", true)
        }

        // isRegisterBannerShown stays true only while the customer banner is visible, so this event
        // is sent on every user-info update while that banner shows and the column count stays at
        // most 1.
        isRegisterBannerShown =
            isRegisterBannerShown && binding.idRegisterBannerLayout.visibility == View.VISIBLE
        // columnCount is checked again here, separately from the check inside
        // updateRegisterBanner.
        if (viewModel.columnCount <= 1 && isRegisterBannerShown) {
            viewModel.showMessage("appears_mpf_login_multi_dev_burger")
        }
    }

    /**
     * Resets the flag first, so it is true only when this call takes the customer branch. An empty
     * accountId shows the banner with whatever texts it already holds. Otherwise four conditions
     * must all hold: registered, premium, accountType equal to CUSTOMER's value ignoring case, and
     * columnCount at most 1. Only then does the banner show with replaced texts and image.
     * Example: a matching customer with columnCount 2 falls through to the hidden branch.
     */
    private fun updateRegisterBanner(userInfo: UserInfoUiState) {
        isRegisterBannerShown = false
        if (userInfo.data.accountId.isEmpty()) {
            binding.idRegisterBannerLayout.visibility = View.VISIBLE
        } else {
            userInfo.data.takeIf { it.isRegistered }
                ?.takeIf { it.isPremium }
                ?.takeIf {
                    it.accountType.equals(AccountType.CUSTOMER.value, true)
                }
                ?.takeIf {
                    viewModel.columnCount <= 1
                }
                ?.apply {
                    isRegisterBannerShown = true
                    binding.idRegisterBannerLayout.visibility = View.VISIBLE
                    binding.idRegisterBannerLayout.findViewById<TextView>(SharedR.id.labelDesc).text =
                        getString(SharedR.string.we_miss_you)
                    binding.idRegisterBannerLayout.findViewById<TextView>(SharedR.id.ivBannerTitle).text =
                        getString(SharedR.string.menu_register_vpn_arrive)
                    binding.idRegisterBannerLayout.findViewById<TextView>(SharedR.id.tvRegisterButton).text =
                        getString(SharedR.string.menu_register_button)
                    binding.idRegisterBannerLayout.findViewById<ImageView>(SharedR.id.ivBanner)
                        .setImageResource(SharedR.drawable.img_register_banner)
                }
                ?: apply {
                    binding.idRegisterBannerLayout.visibility = View.GONE
                }
        }
    }

    /**
     * Returns without feedback when the launcher cannot pin widgets. A toast is shown if any
     * instance of the widget is already placed; otherwise the launcher is asked to pin it, with no
     * extras and no success callback.
     */
    private fun requestWidgetPin() {
        if (!isPinWidgetSupported()) return

        if (isWidgetInstalled()) {
            Toast.makeText(this, R.string.widget_already_on_home_screen, Toast.LENGTH_SHORT).show()
            return
        }

        val componentName = ComponentName(
            packageName,
            WIDGET_CLASS_NAME
        )
        val appWidgetManager = AppWidgetManager.getInstance(this)
        appWidgetManager.requestPinAppWidget(componentName, null, null)
    }

    private fun isPinWidgetSupported(): Boolean {
        val appWidgetManager = AppWidgetManager.getInstance(this)
        return appWidgetManager.isRequestPinAppWidgetSupported
    }

    private fun isWidgetInstalled(): Boolean {
        val componentName = ComponentName(
            packageName,
            WIDGET_CLASS_NAME
        )
        val appWidgetManager = AppWidgetManager.getInstance(this)
        // A non-empty id array means at least one instance of this widget is already placed.
        return appWidgetManager.getAppWidgetIds(componentName).isNotEmpty()
    }

    /**
     * Maps userType onto three plan labels for the multi-device result extra. Any type not listed,
     * including every expired or free type, yields free.
     */
    private fun resolvePlanType(userInfo: UserInfoUiState): String {
        return when (userInfo.data.userType) {
            "PrimaryPremiumUserActiveSubscriptionNotSignedUp",
            "PrimaryPremiumUserCancelledSubscriptionNotSignedUp" -> "premium_no_mpf"

            "SecondaryPremiumUserActiveSubscription",
            "SecondaryPremiumUserCancelledSubscription",
            "PrimaryPremiumUserActiveSubscriptionSignedUp",
            "PrimaryPremiumUserCancelledSubscriptionSignedUp" -> "premium_logged_in"

            else -> "free"
        }
    }

    private fun logMessage(message: String) {
        // Logs only when SafeLogger.instance() is not a NoOpReporter; otherwise the message is
        // dropped.
        SafeLogger.instance().takeUnless { it is NoOpReporter }?.log("MenuActivity", message, false)
    }

}
