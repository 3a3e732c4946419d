package app.vpn5

/** What the Super protocol's local server reports of the remote one. */
enum class ServerState { SERVER_DEAD }
