package app.routing

/**
 * Marks a condition that is evaluated by the handler registered for its class.
 */
interface RoutingHandler
