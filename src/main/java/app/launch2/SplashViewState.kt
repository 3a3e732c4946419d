/*
 * Immutable splash-screen view state grouping agreement flags, app data, launch parameters,
 * pending events and load progress; every field has a default, so SplashViewState() is a valid
 * starting value.
 */
package app.launch2

import launch.LaunchParams

data class SplashViewState(
    val appData: AppData = AppData(),
    val isAgreedToPrivacyPolicy: Boolean = false,
    val isAgreedToPrivacyNotice: Boolean = false,
    val isVipUser: Boolean = false,
    val shouldShowUpdate: Boolean = false,
    val screen: LaunchParams = LaunchParams(),
    val events: Events = Events(),
    val loadState: LoadState = LoadState(),
)
