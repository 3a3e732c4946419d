package app.vpn.connection

/**
 * The state of the VPN control service's own connection: Loading, Disconnected, ConnectingProgress,
 * ConnectedToServer, Stopping or Revoked. The engine's state is [ConnectionState].
 */
interface ConnectState
