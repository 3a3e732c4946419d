package app.events5

/**
 * Does nothing with any action; the default of every event slot, meaning nothing is pending.
 */
object ConsumedEvent : Consumer<Nothing> {
    override fun consume(scope: Any?, action: (Nothing) -> Unit) {}
    override fun toString() = "ConsumedEvent"
}
