/*
 * Immutable snapshot of connectivity flags, with a companion that renders a state as one log line.
 */
package app.network

/**
 * isConnected is stored as its own flag and is not derived from the transport flags here.
 */
data class NetworkState(
    val isAirplaneModeOn: Boolean,
    val isMobileDataConnected: Boolean,
    val isWifiConnected: Boolean,
    val isAnotherTransportConnected: Boolean,
    val isConnected: Boolean,
    val isSecure: Boolean
) {

  companion object {
    /**
     * All six flags are false.
     */
    private val DISCONNECTED =
        NetworkState(
            isAirplaneModeOn = false,
            isMobileDataConnected = false,
            isWifiConnected = false,
            isAnotherTransportConnected = false,
            isConnected = false,
            isSecure = false
        )

    /**
     * Lists each flag as "KEY = value" in a fixed order, joined by ", "; for example, a
     * disconnected state gives "IS_CONNECTED = false, IS_WIFI_CONNECTED = false, …".
     */
    fun describe(state: NetworkState) =
        "IS_CONNECTED = ${state.isConnected}," +
            " IS_WIFI_CONNECTED = ${state.isWifiConnected}," +
            " IS_MOBILE_DATA_CONNECTED = ${state.isMobileDataConnected}," +
            " IS_ANOTHER_TRANSPORT_CONNECTED = ${state.isAnotherTransportConnected}," +
            " IS_IN_AIRPLANE_MODE = ${state.isAirplaneModeOn}," +
            " IS_SECURE = ${state.isSecure}"
  }
}
