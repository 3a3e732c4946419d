package app.events5

/**
 * The context a screen hands to its self-running commands (MessageHandler): each command casts it
 * to the dependencies it needs.
 */
interface BindingResult
