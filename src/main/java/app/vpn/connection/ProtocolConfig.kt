/*
 * Pairs port numbers with a millisecond timeout; the private placeholder has no ports and
 * Long.MAX_VALUE.
 */
package app.vpn.connection

data class ProtocolConfig(
    val ports: List<Int>,
    val timeoutMillis: Long
) {
    companion object {
        private val DEFAULT = ProtocolConfig(
            ports = emptyList(),
            timeoutMillis = Long.MAX_VALUE
        )
    }
}
