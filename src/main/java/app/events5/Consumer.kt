package app.events5

/**
 * A one-time event held in a view state. consume hands the pending content to action; scope
 * defaults to Unit.
 */
interface Consumer<out T> {
    fun consume(scope: Any? = Unit, action: (T) -> Unit)
}
