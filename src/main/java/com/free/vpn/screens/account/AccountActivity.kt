/*
 * Renders the account screen from the UserInfo that HomeViewModel emits. setupViews wires click
 * listeners, starts progress collection, attaches the LiveData observers and only then calls
 * loadHome. Each progress emission that is no longer loading goes to renderUserInfo, which maps
 * the userState code to one of five show methods. These methods toggle visibility and text on one
 * shared binding, so any view a method leaves untouched keeps whatever an earlier render gave it.
 * Taps go through router.navigate with ActionLogger-wrapped FentenoScreen, ManageSubscriptionEvent
 * or ErrorEvent targets, and purchase screens receive enterFrom from the screen LiveData.
 */
package com.free.vpn.screens.account

import app.user.AccountType
import app.user.PlanType
import app.user.UserInfo
import app.user.UserStateCode
import app.home.HomeViewModel
import app.fenteno.entities.FentenoScreen
import com.free.vpn.R
import com.free.vpn.databinding.ActivityMultiplatformAccountBinding
import errors.ErrorEvent
import ou.ManageSubscriptionEvent
import app.router.ActionLogger
import app.router.Router
import navigation.host.FragmentNavHost
import navigation.host.CongratulationView
import view.util.underline

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.isVisible

import com.google.android.material.snackbar.Snackbar
import com.quarato.base.uikit.activity.BaseBindingActivity

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Acts as the CongratulationView and supplies its router; all rendering is driven by HomeViewModel
 * LiveData rather than by intent extras.
 */
class AccountActivity : BaseBindingActivity<ActivityMultiplatformAccountBinding>(),
    CongratulationView {
    /**
     * Obtained through Koin's viewModel delegate, so the same HomeViewModel instance outlives
     * configuration changes of this activity.
     */
    private val accountViewModel: HomeViewModel by viewModel()
    /**
     * Lazily injected on first use, with a FragmentNavHost built around this activity passed as
     * the Koin parameter.
     */
    override val router: Router by inject { parametersOf(FragmentNavHost(this)) }
    /**
     * Stays empty until the screen LiveData emits, and is passed as-is to every purchase screen
     * launch.
     */
    private var enterFrom: String = ""

    /**
     * Set to true the first time updateMultiDeviceBanner shows the blocked-device banner and never
     * set back to false here, so it gates the cvBottomBanner tap for the rest of the activity's
     * life.
     */
    private var multiDeviceBannerShown = false

    /**
     * Layout for users without a linked account: the premium panel is shown, the user info block
     * and the MPF banner are hidden, and the sign-in and get-premium actions are offered.
     */
    private fun showSignInState(userInfo: UserInfo) {
        with(getBinding()) {
            clUserInfo.isVisible = false
            lnrPremium.isVisible = true
            llAgreements.isVisible = false
            tvGetPremium.isVisible = true
            cvMpfBanner.isVisible = false
            tvGetPremium.text = getString(R.string.see_premium_plans)
            tvGetPremium.underline()
            // Rooted devices open the FentenoScreen purchase page with the current enterFrom, and
            // other devices open subscription management for their subscriptionPlatform; this same
            // branch repeats on every plan link below.
            tvGetPremium.setOnClickListener {
                if (userInfo.isRootDevice) {
                    router.navigate(
                        ActionLogger(
                            FentenoScreen(
                                "billing_iap_page_enter_from_home",
                                enterFrom
                            )
                        )
                    )
                } else {
                    router.navigate(
                        ActionLogger(
                            ManageSubscriptionEvent(
                                userInfo.subscriptionPlatform
                            )
                        )
                    )
                }
            }
            tvSignIn.isVisible = true
            // Calls importFile with the shown-sign-in event name and true on every render of this
            // state, so each emission that lands here repeats the call.
            accountViewModel.importFile("account_page_shown_sign_in_button", true)
            // setOnClickListener replaces the listener that setupViews installed; this one
            // performs the same two calls.
            tvSignIn.setOnClickListener {
                accountViewModel.importFile("user_tap_sign_in_at_account", true)
                accountViewModel.observeStates()
            }
            tvSignUp.setText(R.string.get_premium)
            // Replaces the setupViews tvSignUp listener, so after this state has been rendered a
            // tap opens the purchase page instead of calling observeErrors.
            tvSignUp.setOnClickListener {
                router.navigate(
                    ActionLogger(
                        FentenoScreen("billing_iap_page_enter_from_home", enterFrom)
                    )
                )
            }

            ivUserInfoIcon.setImageResource(R.drawable.ic_header_icon_blue_background)
            lvItems.isVisible = false
            tvCancelledPlanDescription.isVisible = false
            spacer1.isVisible = false
            clFooter.isVisible = true
            btnUpdate.isVisible = true
        }
    }

    /**
     * Used for premium users who have not signed up, whether their subscription is active or
     * cancelled; when email is empty, the MPF banner takes the place of the sign-in link.
     */
    private fun showNotSignedInPremium(userInfo: UserInfo) {
        with(getBinding()) {
            spacer1.isVisible = true
            clUserInfo.isVisible = false
            lnrPremium.isVisible = true
            llAgreements.isVisible = true
            // INVISIBLE rather than GONE keeps the link's space in the layout, so the views around
            // it do not shift.
            tvGetPremium.visibility = View.INVISIBLE
            lvItems.isVisible = true
            ivUserInfoIcon.setImageResource(R.drawable.ic_user_info_premium_background)
            tvSignUp.isVisible = false
            if (userInfo.email.isEmpty()) {
                cvMpfBanner.isVisible = true
                cvMpfBanner.findViewById<TextView>(R.id.tv_footer_title).text =
                    getString(R.string.multiple_purchase_device_footer_text)
                cvMpfBanner.findViewById<TextView>(R.id.tv_footer_desc).text =
                    getString(R.string.multiple_purchase_device_footer_subtext)
                cvMpfBanner.findViewById<TextView>(R.id.tv_footer_button).text =
                    getString(R.string.multiple_purchase_device_footer_button_login)
                cvMpfBanner.findViewById<ImageView>(R.id.iv_bottom_banner_icon)
                    .setImageResource(R.drawable.ic_multiple_purchase_device)
                accountViewModel.importFile(
                    "account_page_shown_MPF_banner",
                    true
                )
                tvSignIn.isVisible = false
            } else {
                // User doesn't see MPF banner
                cvMpfBanner.isVisible = false
                tvSignIn.isVisible = true
            }
            // A cancelled subscription shows the restore prompt; any other state routed here shows
            // the raw planType string as the link text.
            if (userInfo.userState == UserStateCode.PRIMARY_PREMIUM_USER_CANCELLED_SUBSCRIPTION_NOT_SIGNED_UP.value) {
                tvCancelledPlanDescription.text =
                    getString(R.string.subscribe_to_restore_your_premium_status)
                tvCancelledPlanDescription.underline()
            } else {
                tvCancelledPlanDescription.text = userInfo.planType
                tvCancelledPlanDescription.underline()
            }
            // Unlike the other plan links, this one always opens the purchase page and does not
            // check isRootDevice.
            tvCancelledPlanDescription.setOnClickListener {
                router.navigate(
                    ActionLogger(
                        FentenoScreen("billing_iap_page_enter_from_home", enterFrom)
                    )
                )
            }
            btnUpdate.isVisible = true
            clFooter.isVisible = true
        }
    }

    /**
     * Signed-up or secondary users with an active subscription: the user info block replaces the
     * premium panel and shows email and plan.
     */
    private fun showActivePremium(userInfo: UserInfo) {
        with(getBinding()) {
            clUserInfo.isVisible = true
            lnrPremium.isVisible = false

            tvPremiumEmail.text = userInfo.email
            // True only when planType equals PlanType.YEARLY.value; in that case the plan text is
            // neither underlined nor given a new listener here, so any listener set by an earlier
            // render stays attached.
            val isPremiumPlan = userInfo.planType == PlanType.YEARLY.value
            ivPremiumUserIcon.setImageResource(R.drawable.ic_user_info_premium_background)

            clUserInfoSubs.isVisible = true
            tvResubscribe.isVisible = false
            tvPremiumPlan.text = userInfo.planType
            if (!isPremiumPlan) {
                tvPremiumPlan.underline()
                tvPremiumPlan.setOnClickListener {
                    if (userInfo.isRootDevice) {
                        router.navigate(
                            ActionLogger(
                                FentenoScreen(
                                    "billing_iap_page_enter_from_home",
                                    enterFrom
                                )
                            )
                        )
                    } else {
                        router.navigate(
                            ActionLogger(
                                ManageSubscriptionEvent(
                                    userInfo.subscriptionPlatform
                                )
                            )
                        )
                    }
                }
            }

            // Runs after the plan views are set, so the bottom banner decision is made on the same
            // UserInfo.
            updateMultiDeviceBanner(userInfo)

            // The yellow update button and its container are shown only on rooted devices, for
            // both active and cancelled subscriptions.
            if (userInfo.isRootDevice) {
                llUpdate.isVisible = true
                btnUpdateYellow.isVisible = true
            } else {
                llUpdate.isVisible = false
                btnUpdateYellow.isVisible = false
            }
        }
    }

    /**
     * Like the active layout, but the plan line always reads as a restore prompt and the cancelled
     * label is made visible.
     */
    private fun showCancelledPremium(userInfo: UserInfo) {
        with(getBinding()) {
            clUserInfo.isVisible = true
            lnrPremium.isVisible = false

            tvPremiumEmail.text = userInfo.email
            ivPremiumUserIcon.setImageResource(R.drawable.ic_user_info_premium_background)

            clUserInfoSubs.isVisible = true
            tvResubscribe.isVisible = false
            // Set explicitly because this render may follow another state that changed these
            // views.
            tvPremiumPlan.isVisible = true
            tvPlanCancelled.isVisible = true
            tvPremiumPlan.text = getString(R.string.subscribe_to_restore_your_premium_status)
            tvPremiumPlan.underline()
            tvPremiumPlan.setOnClickListener {
                if (userInfo.isRootDevice) {
                    router.navigate(
                        ActionLogger(
                            FentenoScreen(
                                "billing_iap_page_enter_from_home",
                                enterFrom
                            )
                        )
                    )
                } else {
                    router.navigate(
                        ActionLogger(
                            ManageSubscriptionEvent(
                                userInfo.subscriptionPlatform
                            )
                        )
                    )
                }
            }

            updateMultiDeviceBanner(userInfo)

            if (userInfo.isRootDevice) {
                llUpdate.isVisible = true
                btnUpdateYellow.isVisible = true
            } else {
                llUpdate.isVisible = false
                btnUpdateYellow.isVisible = false
            }
        }
    }

    /**
     * Expired subscriptions hide the subscription details and the bottom banner directly;
     * updateMultiDeviceBanner is not called here.
     */
    private fun showExpiredPremium(userInfo: UserInfo) {
        with(getBinding()) {
            clUserInfo.isVisible = true
            cvBottomBanner.isVisible = false
            lnrPremium.isVisible = false

            tvPremiumEmail.text = userInfo.email
            ivPremiumUserIcon.setImageResource(R.drawable.ic_header_icon_blue_background)

            clUserInfoSubs.isVisible = false
            tvResubscribe.isVisible = true
            tvResubscribe.underline()
            // The resubscribe link and the plan link run the same root-device branch, so tapping
            // either one leads to the same destination.
            tvResubscribe.setOnClickListener {
                if (userInfo.isRootDevice) {
                    router.navigate(
                        ActionLogger(
                            FentenoScreen(
                                "billing_iap_page_enter_from_home",
                                enterFrom
                            )
                        )
                    )
                } else {
                    router.navigate(
                        ActionLogger(
                            ManageSubscriptionEvent(
                                userInfo.subscriptionPlatform
                            )
                        )
                    )
                }
            }
            tvPremiumPlan.text = userInfo.planType
            tvPremiumPlan.underline()
            tvPremiumPlan.setOnClickListener {
                if (userInfo.isRootDevice) {
                    router.navigate(
                        ActionLogger(
                            FentenoScreen(
                                "billing_iap_page_enter_from_home",
                                enterFrom
                            )
                        )
                    )
                } else {
                    router.navigate(
                        ActionLogger(
                            ManageSubscriptionEvent(
                                userInfo.subscriptionPlatform
                            )
                        )
                    )
                }
            }

            if (userInfo.isRootDevice) {
                llUpdate.isVisible = true
                btnUpdateYellow.isVisible = true
            } else {
                llUpdate.isVisible = false
                btnUpdateYellow.isVisible = false
            }
        }
    }

    /**
     * Decides the blocked-device bottom banner for signed-in users; when email is empty nothing
     * here runs and cvBottomBanner keeps its earlier visibility.
     */
    private fun updateMultiDeviceBanner(userInfo: UserInfo) {
        with(getBinding()) {
            if (userInfo.email.isNotEmpty()) {
                // All four conditions must hold: premium, rooted device, a role equal to
                // AccountType.CUSTOMER.value regardless of case, and a counter of at most 1. For
                // example, a counter of 1 shows the banner and a counter of 2 hides it.
                if (userInfo.isPremium && userInfo.isRootDevice &&
                    userInfo.role.equals(
                        AccountType.CUSTOMER.value,
                        ignoreCase = true
                    ) && accountViewModel.getCounter() <= 1
                ) {
                    multiDeviceBannerShown = true
                    cvBottomBanner.isVisible = true
                    // The banner is a shared footer layout, so its title, description, button text
                    // and icon are filled in by view id each time it is shown.
                    cvBottomBanner.findViewById<TextView>(R.id.tv_footer_title).text =
                        getString(R.string.purchase_device_blocked_header)
                    cvBottomBanner.findViewById<TextView>(R.id.tv_footer_desc).text =
                        getString(R.string.purchase_device_blocked_description)
                    cvBottomBanner.findViewById<TextView>(R.id.tv_footer_button).text =
                        getString(R.string.purchase_device_blocked_button)
                    cvBottomBanner.findViewById<ImageView>(R.id.iv_bottom_banner_icon)
                        .setImageResource(R.drawable.ic_multiple_purchase_devices_hint)
                    accountViewModel.importFile(
                        "appears_mpf_login_multi_dev_account"
                    )
                } else {
                    cvBottomBanner.isVisible = false
                }
            }
        }
    }

    /**
     * Hands the generated binding's inflate function to the base activity.
     */
    override fun getBindingInflater(): (layoutInflater: LayoutInflater) -> ActivityMultiplatformAccountBinding =
        ActivityMultiplatformAccountBinding::inflate


    /**
     * Listeners are installed once here; the show methods may later replace those on tvSignIn and
     * tvSignUp.
     */
    override fun setupViews() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        with(getBinding()) {
            // A tap anywhere on the top bar finishes the activity.
            topAppBar.setOnClickListener { finish() }

            // Both update buttons call the same startPurchase, and only their visibility differs
            // between states.
            btnUpdate.setOnClickListener {
                accountViewModel.startPurchase()
            }

            btnUpdateYellow.setOnClickListener {
                accountViewModel.startPurchase()
            }

            tvSignIn.setOnClickListener {
                accountViewModel.importFile("user_tap_sign_in_at_account", true)
                accountViewModel.observeStates()
            }

            tvSignOut.setOnClickListener {
                accountViewModel.importFile("user_tap_sign_out_at_account", true)
                accountViewModel.observeMessages()
            }

            // The MPF banner is made visible only by showNotSignedInPremium when email is empty.
            cvMpfBanner.setOnClickListener {
                accountViewModel.importFile(
                    "account_page_tap_MPF_banner",
                    true
                )
                accountViewModel.observeErrors()
            }

            // Only reacts once the multi-device banner has been shown
            cvBottomBanner.setOnClickListener {
                if (multiDeviceBannerShown) {
                    accountViewModel.importFile(
                        "user_taps_mpf_login_multi_dev_account"
                    )
                    // Opens a fixed download link wrapped in an ErrorEvent through the router.
                    router.navigate(
                        ActionLogger(
                            ErrorEvent(
                                "https://www.app-vendor.example/download-vpn"
                            )
                        )
                    )
                }
            }

            tvSignUp.setOnClickListener {
                accountViewModel.importFile("user_tap_sign_up_at_account", true)
                accountViewModel.observeErrors()
            }
        }
        // Progress collection starts and the observers are attached before loadHome is requested.
        accountViewModel.collectProgress()
        observeViewModel()
        accountViewModel.loadHome()
    }

    /**
     * All observers use this activity as the lifecycle owner, so they are delivered only while it
     * is at least started and are removed on destroy.
     */
    private fun observeViewModel() {
        with(accountViewModel) {
            getScreen().observe(this@AccountActivity) {
                // Stores the value for later taps; nothing is re-rendered when it changes.
                enterFrom = it
            }
            getMessage().observe(this@AccountActivity) {
                Toast.makeText(
                    this@AccountActivity,
                    it,
                    Toast.LENGTH_LONG
                ).show()
            }
            // The error payload is ignored, and every error shows the same generic string.
            getError().observe(this@AccountActivity) {
                Toast.makeText(
                    this@AccountActivity,
                    R.string.error,
                    Toast.LENGTH_LONG
                ).show()

            }
            // The non-null assertion means a null emission throws; loading emissions are skipped,
            // so the screen keeps its last render until data arrives.
            getProgress().observe(this@AccountActivity) {
                if (!it!!.isLoading) {
                    renderUserInfo(it.data)
                }
            }
            // Only a non-empty value shows the saved toast; empty values do nothing.
            getTitle().observe(this@AccountActivity) {
                if (it.isNotEmpty()) {
                    Toast.makeText(
                        this@AccountActivity,
                        R.string.saved,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            // An empty label means success and shows a toast, while any other value is treated as
            // a destination passed to ErrorEvent.
            getLabel().observe(this@AccountActivity) {
                if (it.isEmpty()) {
                    Toast.makeText(
                        this@AccountActivity,
                        getString(R.string.saved),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    router.navigate(ActionLogger(ErrorEvent(it)))
                }
            }
            // An empty subtitle shows a saved snackbar anchored to the header image, the exact
            // string "not_subscribed" opens the purchase page, and any other value is navigated to
            // as an ErrorEvent.
            getSubtitle().observe(this@AccountActivity) {
                if (it.isEmpty()) {
                    Snackbar.make(
                        getBinding().ivHeaderUserInfo,
                        getString(R.string.saved),
                        Snackbar.LENGTH_SHORT
                    ).show()
                } else {
                    if (it.equals("not_subscribed")) {
                        router.navigate(
                            ActionLogger(
                                FentenoScreen(
                                    "billing_iap_page_enter_from_home",
                                    enterFrom
                                )
                            )
                        )
                    } else {
                        router.navigate(ActionLogger(ErrorEvent(it)))
                    }
                }

            }
        }
    }

    /**
     * Ten state codes map onto the five layouts; a code matching none of them leaves the screen as
     * it was, but the flag checks below still run.
     */
    private fun renderUserInfo(userInfo: UserInfo) {
        val userState = userInfo.userState
        if (userState == UserStateCode.FREE_USER_NOT_SIGNED_IN.value) {
            showSignInState(userInfo)
        } else if (userState == UserStateCode.PRIMARY_PREMIUM_USER_EXPIRED_SUBSCRIPTION_NOT_SIGNED_UP.value) {
            showSignInState(userInfo)
        } else if (userState == UserStateCode.PRIMARY_PREMIUM_USER_ACTIVE_SUBSCRIPTION_NOT_SIGNED_UP.value) {
            showNotSignedInPremium(userInfo)
        } else if (userState == UserStateCode.PRIMARY_PREMIUM_USER_CANCELLED_SUBSCRIPTION_NOT_SIGNED_UP.value) {
            showNotSignedInPremium(userInfo)
        } else if (userState == UserStateCode.PRIMARY_PREMIUM_USER_ACTIVE_SUBSCRIPTION_SIGNED_UP.value) {
            showActivePremium(userInfo)
        } else if (userState == UserStateCode.PRIMARY_PREMIUM_USER_CANCELLED_SUBSCRIPTION_SIGNED_UP.value) {
            showCancelledPremium(userInfo)
        } else if (userState == UserStateCode.PRIMARY_PREMIUM_USER_EXPIRED_SUBSCRIPTION_SIGNED_UP.value) {
            showExpiredPremium(userInfo)
        } else if (userState == UserStateCode.SECONDARY_PREMIUM_USER_ACTIVE_SUBSCRIPTION.value) {
            showActivePremium(userInfo)
        } else if (userState == UserStateCode.SECONDARY_PREMIUM_USER_CANCELLED_SUBSCRIPTION.value) {
            showCancelledPremium(userInfo)
        } else if (userState == UserStateCode.SECONDARY_PREMIUM_USER_EXPIRED_SUBSCRIPTION.value) {
            showExpiredPremium(userInfo)
        }

        // Runs after the layout so that it overrides it. With MPF disabled, sign-up becomes
        // INVISIBLE, and only if sign-in is also disabled does sign-in become GONE. Enabled flags
        // never re-show these views.
        if (!userInfo.isMpfEnabled) {
            getBinding().tvSignUp.visibility = View.INVISIBLE
            if (!userInfo.isSignInEnabled) {
                getBinding().tvSignIn.visibility = View.GONE
            }
        }
    }

    /**
     * Asks the view model for fresh data every time the activity comes back from being stopped,
     * before the base class handles the restart.
     */
    override fun onRestart() {
        accountViewModel.refreshData()
        super.onRestart()
    }
}
