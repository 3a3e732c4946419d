/*
 * Defines a sealed set of UI actions: objects for actions without data, data classes for those
 * carrying a value, so a `when` covering every subtype needs no else branch.
 */
package app.action2

sealed class UiAction {
    object Back : UiAction()
    object Refresh : UiAction()
    object Stop : UiAction()
    object Reload : UiAction()
    data class SetInputSelection(val index: Int) : UiAction()
    object Dismiss : UiAction()
    data class ShowOptionMenu(val viewId: Int) : UiAction()
    object Submit : UiAction()
    data class ToggleClearInputVisibility(val isVisible: Boolean) : UiAction()
    object Cancel : UiAction()
    object Retry : UiAction()
    object Search : UiAction()
    object ClearInput : UiAction()
    data class WebViewLoadUrl(val url: String) : UiAction()
    object WebViewGoBack : UiAction()
    /**
     * Star projections accept a map of any key and value types, but its entries read back only as
     * Any?.
     */
    data class WebViewRestore(val webViewState: Map<*, *>) : UiAction()
    object Close : UiAction()
    object Finish : UiAction()
}
