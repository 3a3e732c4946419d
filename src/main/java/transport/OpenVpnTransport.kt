package transport

/** The transport of an OpenVPN connection (the connect modes OpenVPN TCP and OpenVPN UDP). */
enum class OpenVpnTransport { TCP, UDP }
