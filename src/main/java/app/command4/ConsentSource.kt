package app.command4

import java.net.Proxy

/**
 * The local proxy of the current V2Ray connection, which the IP info is read through while it is connected;
 * null while no such proxy is known.
 */
object ConsentSource {
    @Volatile
    var proxy: Proxy? = null

    fun current(): Proxy? = proxy
}
