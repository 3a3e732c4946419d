/*
 * Single immutable state for the main screen. It combines one-shot action and navigation events
 * with flags that decide which buttons, banners, ads and icons appear. Separate navigation events
 * serve general navigation and the top, menu and bottom banners. Network fields hold whether a
 * network is present, a delay after it returns, and an event carrying a ConnectivityState.
 */
package app.state8

import app.events5.ConsumedEvent
import app.events5.Consumer
import app.menu2.DeviceSecurityMode
import app.menu2.MenuItemIndicatorState
import app.router.RequestHolder
import connectivity.ConnectivityState
import app.user.UserInfo
import app.user.UserInfoFactory.defaultUserInfo

/**
 * userInfo is built with MPF and sign-in off, matching the false defaults of
 * mpfTogglesForViewState; delayMillisAfterNetworkRestored defaults to 2000 ms.
 */
data class MainViewState(

    // actions events
    val updateVipStatus: Consumer<Unit> = ConsumedEvent.instance,
    val checkIfShowUpdateDialog: Consumer<Unit> = ConsumedEvent.instance,
    val navigate: Consumer<RequestHolder> = ConsumedEvent.instance,
    val bannerTopNavigate: Consumer<RequestHolder> = ConsumedEvent.instance,
    val bannerMenuNavigate: Consumer<RequestHolder> = ConsumedEvent.instance,
    val bannerBottomNavigate: Consumer<RequestHolder> = ConsumedEvent.instance,

    // UI elements
    val isBrowserButtonVisible: Boolean = false,
    val isBrowserButtonAvailable: Boolean = true,
    val mpfTogglesForViewState: MpfTogglesForViewState = MpfTogglesForViewState(),
    val userInfo: UserInfo = defaultUserInfo(
        mpfEnabled = false,
        signInEnabled = false
    ),
    val isSubscriptionBannerVisible: Boolean = false,
    val isRegistrationBannerVisible: Boolean = false,
    val isNotificationBtnVisible: Boolean = true,
    val showNativeBannerAd: Boolean = true,
    val isNetworkStatusSnackbarFeatureEnabled: Boolean = false,
    val delayMillisAfterNetworkRestored: Long = 2000,
    val hasNetwork: Boolean = true,
    val networkEventOnConnectClicked: Consumer<ConnectivityState> = ConsumedEvent.instance,
    val menuItemIndicatorStates: Map<DeviceSecurityMode, MenuItemIndicatorState> = mapOf(),
    val isStreaksIconVisible: Boolean = false,
    val streakCount: Int = 0
)
