package app.events5

/**
 * Does nothing with any action; the default of every event slot, meaning nothing is pending.
 */
object ConsumedEvent : Consumer<Nothing> {
    override fun consume(scope: Any?, action: (Nothing) -> Unit) {}
    override fun toString() = "ConsumedEvent"

    /** The object itself, under the name the view states' defaults use. */
    val instance: ConsumedEvent get() = this
}
