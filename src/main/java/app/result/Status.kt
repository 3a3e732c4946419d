package app.result

import app.routing.RoutingHandler

/**
 * A value of the content: given as it is ([Simple]), or one that a handler works out ([Pending]),
 * such as a condition on the content's state.
 */
sealed class Status<out T> {

    data class Simple<out T>(
        val value: T,
    ) : Status<T>()

    /**
     * Pending is abstract, so each pending case is its own subclass that is also a RoutingMarker.
     */
    abstract class Pending : Status<Nothing>(), RoutingHandler
}
