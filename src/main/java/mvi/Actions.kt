package mvi

/** One message or several, dispatched in their order. */
class Actions<out M> private constructor(val messages: List<M>) {
    companion object {
        fun <M> single(message: M): Actions<M> = Actions(listOf(message))
        fun <M> batch(messages: List<M>): Actions<M> = Actions(messages)
    }
}
