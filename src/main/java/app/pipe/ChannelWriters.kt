package app.pipe

import kotlinx.coroutines.CoroutineScope
import common.SetUserManualDisableConnectionStateCmd
import io.ktor.utils.io.f_2
import io.ktor.utils.io.h_2
import io.ktor.utils.io.i_2
import io.ktor.utils.io.m_2
import app.http.client.d_2

// Copies the input into a new channel whose errors are mapped for the request
fun pipeTo(scope: CoroutineScope, input: f_2, request: d_2): f_2 {
    // While this flag is enabled the caller gets its input back unwrapped, so no timeout mapping
    // applies.
    if (SetUserManualDisableConnectionStateCmd.isEnabled()) return input
    val channel = createChannel(request)
    m_2.f(scope, channel = channel, block = {
        try {
            h_2.c(input, channel)
        } catch (cause: Throwable) {
            // A failure here is handed to input rather than rethrown.
            input.d(cause)
        }
    })
    return channel
}

// Copies a new channel whose errors are mapped for the request into the output
fun pipeFrom(scope: CoroutineScope, output: i_2, request: d_2): i_2 {
    if (SetUserManualDisableConnectionStateCmd.isEnabled()) return output
    val channel = createChannel(request)
    m_2.f(scope, channel = channel, block = {
        try {
            h_2.c(channel, output)
        } catch (cause: Throwable) {
            // A failure here is handed to the new channel rather than rethrown.
            channel.f(cause)
        }
    })
    return channel
}
