/*
 * Pairs the MPF and sign-in feature flags, both off by default.
 */
package app.state8

data class MpfTogglesForViewState(
    val isMpfEnabled: Boolean = false,
    val isSignInEnabled: Boolean = false
)
