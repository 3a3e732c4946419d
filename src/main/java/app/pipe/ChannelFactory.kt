package app.pipe

import common.ThrowableUtils
import io.ktor.client.plugins.i_2
import io.ktor.utils.io.c_2
import io.ktor.utils.io.e_2
import java.net.SocketTimeoutException
import app.http.client.d_2

// Creates a channel that maps socket timeouts to the request's timeout error
fun createChannel(request: d_2): c_2 =
    e_2.d { e ->
        val root = e?.let { ThrowableUtils.unwrap(it) }
        // Only a socket timeout at the root is mapped; other errors, or null, pass through
        // unchanged.
        if (root is SocketTimeoutException) {
            i_2.c(request, e)
        } else {
            e
        }
    }
