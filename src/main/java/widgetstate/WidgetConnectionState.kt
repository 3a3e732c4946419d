package widgetstate

/** What the home-screen widget shows of the connection; it travels in the widget's intents as a serializable extra. */
enum class WidgetConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    NO_INTERNET,
    ERROR,
}

/** The widget's states that a tap turns into a disconnect. */
object WidgetStateHelper {
    fun isConnecting(state: WidgetConnectionState): Boolean = state == WidgetConnectionState.CONNECTING

    fun isConnectedState(state: WidgetConnectionState): Boolean = state == WidgetConnectionState.CONNECTED
}
