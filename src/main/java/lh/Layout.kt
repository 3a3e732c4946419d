/*
 * Gathers the uikit layout resource ids under short names for the code that inflates these views.
 */
package lh

import com.free.vpn.R

/** Layouts of the uikit views. */
object Layout {
    val commonLoader = R.layout.common_loader
    val freeUserSubscriptionBanner = R.layout.free_user_subscription_banner
    val premiumRootUserRegisterNowBanner = R.layout.premium_root_user_register_now_banner
    val topSnackbar = R.layout.top_snackbar
}
