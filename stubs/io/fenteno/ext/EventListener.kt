// Stand-in for the paywall SDK's event listener.
package io.fenteno.ext

interface EventListener {
    fun onEvent(event: PLYEvent)
}
