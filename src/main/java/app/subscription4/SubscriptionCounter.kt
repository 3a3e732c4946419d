package app.subscription4

/** How many subscriptions the user has. */
fun interface SubscriptionCounter {
    fun count(): Int
}
