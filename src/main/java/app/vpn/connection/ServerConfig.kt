package app.vpn.connection

/**
 * The country of the server a connection goes to: its code and its display name.
 */
data class ServerConfig(
    val code: String,
    val name: String,
) {
    /** The country's code, as ConsentStatusFlow reads it. */
    val country: String get() = code
}
