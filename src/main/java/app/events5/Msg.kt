package app.events5

/**
 * Any message, whatever the state type it reduces.
 */
typealias Msg = MessageFunction<*>
