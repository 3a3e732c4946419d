package app.network.status

import androidx.annotation.StringRes

/** What a notification offers beside its tap: nothing, a text only, or an action button with its label. */
sealed interface NotificationAction {
    data object None : NotificationAction

    data class Text(@StringRes val textResId: Int) : NotificationAction

    data class ActionWithLabel(@StringRes val labelResId: Int) : NotificationAction
}
