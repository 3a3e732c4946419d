package app.result

import app.routing.RoutingHandler

sealed class Status {

    data class Simple(
        val value: Any?,
    ) : Status()

    /**
     * Pending is abstract, so each pending case is its own subclass that is also a RoutingMarker.
     */
    abstract class Pending : Status(), RoutingHandler
}
