package app.launch2

import app.screen.ScreenState

/**
 * Every field has a default, so SplashViewState() is the initial state.
 */
data class SplashViewState(
    val appData: AppData = AppData(),
    val isAgreedToPrivacyPolicy: Boolean = false,
    val isAgreedToPrivacyNotice: Boolean = false,
    val isVipUser: Boolean = false,
    val shouldShowUpdate: Boolean = false,
    val screen: ScreenState = ScreenState(),
    val events: ScreenEvents = ScreenEvents(),
    val loadState: LoadState = LoadState(),
)
