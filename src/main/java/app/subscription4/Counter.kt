package app.subscription4

/** How many devices the account has set up, as the account's device list last told it (0 before). */
class Counter {
    @Volatile private var count = 0

    fun setCount(count: Int) {
        this.count = count
    }

    fun current(): Int = count
}

/** The store where a subscription was bought, from its order id: Google Play's start with "GPA.". */
object PlatformResolver {
    fun resolve(transactionId: String): String = if (transactionId.startsWith("GPA.")) "Android" else ""
}
