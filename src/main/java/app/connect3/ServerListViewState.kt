/*
 * Bundles events, ad flags, VIP and updating status, and toggles into one immutable value with
 * defaults.
 */
package app.connect3

import app.state8.MpfTogglesForViewState

/**
 * Among the Boolean flags, only showNativeBannerAd defaults to true; the others start false.
 */
data class ServerListViewState(
    val events: Events = Events(),
    val showCloseAd: Boolean = false,
    val isVipUser: Boolean = false,
    val isUpdating: Boolean = false,
    val mpfTogglesForViewState: MpfTogglesForViewState = MpfTogglesForViewState(),
    val showNativeBannerAd: Boolean = true,
)
