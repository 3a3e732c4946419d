package app.vpn5

/** The answer of the check through the tunnel (whoami): authorised, refused, or not reached. */
enum class ConnectivityResult { SUCCESS, AUTH_ERROR, NETWORK_ERROR }
