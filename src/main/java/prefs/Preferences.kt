package prefs

/** Whether the app's notifications are off, so that the notification permission prompt has something to ask. */
fun interface Preferences {
    fun isEnabled(): Boolean
}
