/*
 * Sealed connectivity state whose only case is NoNetworkOnConnect.
 */
package connectivity

sealed class ConnectivityState {

    data object NoNetworkOnConnect : ConnectivityState()
}
